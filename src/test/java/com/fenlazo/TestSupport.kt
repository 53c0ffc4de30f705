package com.fenlazo

import android.Manifest
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.fenlazo.data.LocationDatabase
import org.robolectric.Shadows.shadowOf

val app: App get() = ApplicationProvider.getApplicationContext()

/** Grants every permission that the app asks for, as the user would in the dialogs. */
fun grantAll() = shadowOf(app).grantPermissions(
    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
    Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.SEND_SMS, Manifest.permission.POST_NOTIFICATIONS
)

/** Drops the database that an earlier test's application opened, so that this test gets its own. */
fun resetDatabase() = LocationDatabase::class.java.getDeclaredField("instance").run {
    isAccessible = true
    (get(null) as LocationDatabase?)?.close()
    set(null, null)
}

/** Starts the app, its permissions granted, on a fresh database. */
fun launchGranted(): ActivityScenario<MainActivity> {
    resetDatabase()
    grantAll()
    return ActivityScenario.launch(MainActivity::class.java)
}
