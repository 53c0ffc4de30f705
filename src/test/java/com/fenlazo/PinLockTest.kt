package com.fenlazo

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class PinLockTest {
    @get:Rule val rule = createEmptyComposeRule()

    @Test fun pinSetInSettingsLocksTheNextStart() {
        launch().use {
            rule.onNodeWithText("Settings").performClick()
            rule.onNodeWithText("Set PIN").performClick()
            rule.onNodeWithText("New PIN").performTextInput("1234")
            rule.onNodeWithText("Confirm PIN").performTextInput("1234")
            rule.onNodeWithText("Save PIN").performClick()
            rule.waitForText("Phone number for SMS")
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.onNodeWithText("PIN").performTextInput("4321")
            rule.onNodeWithText("Unlock").performClick()
            rule.waitForText("Wrong PIN")
            rule.onNodeWithText("PIN").performTextReplacement("1234")
            rule.onNodeWithText("Unlock").performClick()
            rule.waitForText("Tracking is off")
        }
    }
}
