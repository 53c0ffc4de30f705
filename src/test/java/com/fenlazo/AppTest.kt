package com.fenlazo

import android.Manifest.permission.*
import android.app.*
import android.content.*
import android.content.pm.*
import android.graphics.*
import android.location.*
import android.os.*
import android.telephony.*
import androidx.compose.material3.*
import androidx.compose.ui.graphics.*
import androidx.compose.ui.semantics.*
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.*
import androidx.lifecycle.ViewModelProvider.*
import androidx.test.core.app.*
import com.android.internal.telephony.*
import com.fenlazo.data.*
import com.fenlazo.service.*
import com.fenlazo.viewmodel.*
import java.io.*
import java.util.concurrent.TimeUnit.*
import kotlinx.coroutines.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.*
import org.robolectric.*
import org.robolectric.Shadows.*
import org.robolectric.annotation.*
import org.robolectric.shadows.*
import org.robolectric.util.*

val app: App get() = ApplicationProvider.getApplicationContext()
val dao get() = LocationDatabase.getDatabase(app).locationDao()

fun grantAll() = shadowOf(app).grantPermissions(
    ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION, SEND_SMS, POST_NOTIFICATIONS)

// Robolectric gives each test a new App: the database and the view model factory forget the last one
fun launch(granted: Boolean = true): ActivityScenario<MainActivity> {
    for ((type, name) in listOf(AndroidViewModelFactory::class.java to "_instance", LocationDatabase::class.java to "instance"))
        type.getDeclaredField(name).run { isAccessible = true; set(null, null) }
    app.getSharedPreferences(MainViewModel.PREFS, 0).edit().clear().commit()
    if (granted) grantAll()
    return ActivityScenario.launch(MainActivity::class.java)
}

fun screen(activity: Activity): Bitmap = activity.window.decorView.let { view ->
    Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(android.graphics.Canvas(it)) } }

// The user's answer to the app's last permission dialog
fun answer(activity: Activity, result: Int) = shadowOf(activity).lastRequestedPermission.run {
    activity.onRequestPermissionsResult(requestCode, requestedPermissions, IntArray(requestedPermissions.size) { result })
}

fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) =
    waitUntil(5_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppTest {
    @get:Rule val rule = createEmptyComposeRule()

    private fun click(text: String) = rule.onNodeWithText(text).performClick()
    private fun back() = rule.onNodeWithContentDescription("Back").performClick()

    @Test fun deniedPermissionsKeepTheRequestScreenAndGrantedOpenTheApp() = launch(granted = false).use { scenario ->
        click("Grant Permissions")
        scenario.onActivity { answer(it, PackageManager.PERMISSION_DENIED) }
        assertEquals("Some permissions were denied", ShadowToast.getTextOfLatestToast())
        rule.mainClock.advanceTimeBy(1100)
        rule.waitForText("Grant Permissions")
        grantAll()
        rule.mainClock.advanceTimeBy(1100)
        rule.waitForText("Tracking is off")
    }

    @Test fun pinSetInSettingsLocksTheNextStart() {
        launch().use {
            click("Settings")
            click("Set PIN")
            rule.onNodeWithText("New PIN").performTextInput("1234")
            click("Save PIN")
            rule.waitForText("Phone number for SMS")
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.onNodeWithText("PIN").performTextInput("4321")
            click("Unlock")
            rule.waitForText("Wrong PIN")
            rule.onNodeWithText("PIN").performTextReplacement("1234")
            click("Unlock")
            rule.waitForText("Tracking is off")
        }
    }

    @Test fun eachScreenOpensAndGoesBackAndTrackingSwitches() = launch().use {
        mapOf("How it works" to "How it works", "Settings" to "Set PIN", "About" to "Version 1.0",
            "Map" to "No locations logged yet", "Location data" to "No locations logged yet").forEach { (button, shown) ->
            click(button)
            rule.waitForText(shown)
            back()
            rule.waitForText("Tracking is off")
        }
        val service = ComponentName(app, LocationService::class.java)
        rule.onNode(isToggleable()).performClick()
        rule.waitForText("Tracking is on")
        assertEquals(service, shadowOf(app).nextStartedService.component)
        rule.onNode(isToggleable()).performClick()
        assertEquals(service, shadowOf(app).nextStoppedService.component)
    }

    @Test fun savedNumberShowsWhenSettingsReopen() = launch().use {
        click("Settings")
        rule.onNodeWithText("Phone number for SMS").performTextReplacement("+15550100")
        click("Save number")
        rule.waitForText("Number saved")
        back()
        click("Settings")
        rule.waitForText("+15550100")
    }

    @Test fun listsNewestFirstAndDrawsTheTrack() = launch().use { scenario ->
        runBlocking {
            dao.insert(LocationEntity(latitude = 52.25, longitude = 4.5, accuracy = 5f, time = 1_000))
            dao.insert(LocationEntity(latitude = 52.75, longitude = 4.25, accuracy = 8f, time = 2_000))
        }
        click("Location data")
        rule.waitForText("52.25", true)
        fun top(text: String) = rule.onNodeWithText(text, true).fetchSemanticsNode().boundsInRoot.top
        assertTrue(top("52.75, 4.25") < top("52.25, 4.5"))
        back()
        click("Map")
        rule.waitForIdle()
        lateinit var map: Bitmap
        scenario.onActivity { map = screen(it) }
        val track = lightColorScheme().primary.toArgb()
        assertTrue((0 until map.width).any { x -> (0 until map.height).any { y -> map.getPixel(x, y) == track } })
    }

    private lateinit var service: LocationService

    // Lets the minutes pass, then waits for what the service began on background threads: inserts, the hourly SMS
    private fun pass(minutes: Long) {
        ShadowLooper.idleMainLooper(minutes, MINUTES)
        val scope = LocationService::class.java.getDeclaredField("scope").run { isAccessible = true; get(service) }
        runBlocking { (scope as CoroutineScope).coroutineContext.job.children.toList().joinAll() }
    }

    private fun deliver(latitude: Double, longitude: Double) {
        pass(1)
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location("gps").also {
            it.latitude = latitude; it.longitude = longitude
            it.time = System.currentTimeMillis(); it.elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        pass(0)
    }

    @Test fun logsLocationsAndSendsThemEveryHourToTheSetNumber() {
        launch().close()
        // A phone's SMS service, which SmsManager.divideMessage asks for the subscription
        TelephonyManager.disableServiceHandleCaching()
        ShadowServiceManager.addBinderService("isms", ISms::class.java, ReflectionHelpers.createNullProxy(ISms::class.java))
        val sms = shadowOf(SmsManager.getDefault()).apply { clearLastSentMultipartTextMessageParams() }
        val controller = Robolectric.buildService(LocationService::class.java).create()
        service = controller.get()
        deliver(52.25, 4.5)
        pass(60)
        assertNull(sms.lastSentMultipartTextMessageParams)
        app.getSharedPreferences(MainViewModel.PREFS, 0).edit().putString(MainViewModel.KEY_PHONE, "+15550100").commit()
        deliver(52.75, 4.25)
        pass(60)
        val sent = sms.lastSentMultipartTextMessageParams
        val text = sent.parts.joinToString("")
        assertEquals("+15550100", sent.destinationAddress)
        assertTrue(text, "52.25,4.5" in text && "52.75,4.25" in text)
        controller.destroy()
    }
}

/** The README's start, not a test: opens the app as the launcher does, shows each screen, taps Allow. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @get:Rule val rule = createEmptyComposeRule()

    @Test fun start() = launch(granted = false).use { scenario ->
        fun show(name: String) { scenario.onActivity {
            rule.mainClock.advanceTimeBy(1100)
            rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).fetchSemanticsNodes()
                .forEach { node -> println(node.config[SemanticsProperties.Text].joinToString()) }
            FileOutputStream("target/$name.png").use { out -> screen(it).compress(Bitmap.CompressFormat.PNG, 100, out) }
            println("Saved target/$name.png\n")
        } }
        show("start")
        rule.onNodeWithText("Grant Permissions").performClick()
        // Allow, in the foreground dialog and then the background one
        repeat(2) { scenario.onActivity {
            shadowOf(app).grantPermissions(*shadowOf(it).lastRequestedPermission.requestedPermissions)
            answer(it, PackageManager.PERMISSION_GRANTED)
        } }
        show("granted")
    }
}
