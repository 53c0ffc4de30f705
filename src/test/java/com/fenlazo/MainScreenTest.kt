package com.fenlazo

import android.content.ComponentName
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.fenlazo.service.LocationService
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class MainScreenTest {
    @get:Rule val rule = createEmptyComposeRule()

    @Test fun eachScreenOpensAndGoesBack() {
        launch().use {
        mapOf("How it works" to "How it works", "Settings" to "Set PIN", "About" to "Version 1.0",
            "Map" to "No locations logged yet", "Location data" to "No locations logged yet").forEach { (button, shown) ->
            rule.onNodeWithText(button).performClick()
            rule.waitForText(shown)
            rule.onNodeWithContentDescription("Back").performClick()
            rule.waitForText("Tracking is off")
        }
        rule.onNode(isToggleable()).performClick()
        rule.waitForText("Tracking is on")
        assertEquals(ComponentName(app, LocationService::class.java), shadowOf(app).nextStartedService.component)
        rule.onNode(isToggleable()).performClick()
        assertEquals(ComponentName(app, LocationService::class.java), shadowOf(app).nextStoppedService.component)
    }}

    @Test fun savedNumberShowsWhenSettingsReopen() {
        launch().use {
        rule.onNodeWithText("Settings").performClick()
        rule.onNodeWithText("Save number").performClick()
        rule.waitForText("Enter a phone number")
        rule.onNodeWithText("Phone number for SMS").performTextReplacement("+15550100")
        rule.onNodeWithText("Save number").performClick()
        rule.waitForText("Number saved")
        rule.onNodeWithContentDescription("Back").performClick()
        rule.onNodeWithText("Settings").performClick()
        rule.waitForText("+15550100")
    }}
}
