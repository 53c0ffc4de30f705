package com.fenlazo

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.fenlazo.data.LocationDatabase
import com.fenlazo.viewmodel.MainViewModel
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

/** Starts the app on fresh settings and a fresh database, its permissions granted or not. */
fun launch(granted: Boolean = true): ActivityScenario<MainActivity> {
    // Each test has a new App, but the view model factory keeps the first that it was given
    AndroidViewModelFactory::class.java.getDeclaredField("_instance").run { isAccessible = true; set(null, null) }
    app.getSharedPreferences(MainViewModel.PREFS, 0).edit().clear().commit()
    resetDatabase()
    if (granted) grantAll()
    return ActivityScenario.launch(MainActivity::class.java)
}

/** Waits until [text] shows: the app reaches the screen through its permission poll and Room's threads. */
fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) =
    waitUntil(5_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

/** Draws the activity's window as the screen shows it. */
fun screenshot(activity: Activity): Bitmap = activity.window.decorView.let { view ->
    Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
}
