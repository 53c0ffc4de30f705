package com.fenlazo

import android.content.pm.PackageManager
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class PermissionTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test fun grantedPermissionsOpenTheMainScreen() {
        rule.onNodeWithText("Grant Permissions").assertIsDisplayed()
        grantAll()
        rule.mainClock.advanceTimeBy(1100)
        rule.onNodeWithText("Tracking is off").assertIsDisplayed()
    }

    @Test fun deniedPermissionsKeepTheRequestScreen() {
        rule.onNodeWithText("Grant Permissions").performClick()
        val request = shadowOf(rule.activity).lastRequestedPermission
        val denied = IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED }
        rule.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied)
        assertEquals("Some permissions were denied", ShadowToast.getTextOfLatestToast())
        rule.mainClock.advanceTimeBy(1100)
        rule.onNodeWithText("Grant Permissions").assertIsDisplayed()
    }
}
