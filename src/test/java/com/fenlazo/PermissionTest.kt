package com.fenlazo

import android.content.pm.PackageManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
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
    @get:Rule val rule = createEmptyComposeRule()

    @Test fun grantedPermissionsOpenTheMainScreen() {
        launch(granted = false).use {
            rule.waitForText("Grant Permissions")
            grantAll()
            rule.mainClock.advanceTimeBy(1100)
            rule.waitForText("Tracking is off")
        }
    }

    @Test fun deniedPermissionsKeepTheRequestScreen() {
        launch(granted = false).use { scenario ->
            rule.onNodeWithText("Grant Permissions").performClick()
            scenario.onActivity {
                val request = shadowOf(it).lastRequestedPermission
                val denied = IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED }
                it.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied)
            }
            assertEquals("Some permissions were denied", ShadowToast.getTextOfLatestToast())
            rule.mainClock.advanceTimeBy(1100)
            rule.waitForText("Grant Permissions")
        }
    }
}
