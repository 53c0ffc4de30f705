/*
 * Hosts the activity's Compose content behind a permission gate, where a one-second polling loop
 * chooses between the navigation graph and the permission request screen. Tapping the request
 * button first asks for any missing foreground permissions. The background permission is asked for
 * only after every permission in that batch was granted, or directly when none were missing.
 * Results arrive through two launchers registered as fields, since the Activity Result API
 * requires registration before the activity is started. The switch to navigation comes from
 * polling, not from these callbacks.
 */
package com.fenlazo

import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.compose.rememberNavController
import com.fenlazo.permissions.PermissionsHelper
import com.fenlazo.ui.navigation.AppNavGraph
import com.fenlazo.ui.theme.FenlaZoTheme
import kotlinx.coroutines.delay

/**
 * MainActivity with permission handling.
 * 
 * Uses PermissionsHelper and PermissionRequestScreen.
 */
class MainActivity : ComponentActivity() {
    
    /**
     * Launcher for requesting background location permission.
     */
    private val requestBackgroundLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) {
            // Only a message is shown here, and the UI does not change until the polling loop in
            // PermissionHandler sees the grant, within about a second.
            Toast.makeText(this, "Background location granted", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, 
                "Background location denied. App needs this to track in background.", 
                Toast.LENGTH_LONG).show()
        }
    }
    
    /**
     * Launcher for requesting multiple permissions.
     */
    private val requestForegroundLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        val allGranted = permissions.values.all { it }
        // all() over an empty result map is true, so a result with no entries still moves on to
        // the background request.
        if (allGranted) {
            // Request background location after foreground permissions granted
            requestBackgroundPermissionIfNeeded()
        } else {
            // No background request follows a partial denial, so the user must tap again, which
            // re-requests only what is still missing.
            Toast.makeText(this, "Some permissions were denied", Toast.LENGTH_SHORT).show()
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Enable edge-to-edge display
        enableEdgeToEdge()
        
        // Content is set once, and all later screen switching happens inside PermissionHandler
        // from its own state.
        setContent {
            FenlaZoTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    PermissionHandler()
                }
            }
        }
    }
    
    /**
     * Requests required permissions.
     * Call this when UI needs to request permissions.
     */
    private fun checkAndRequestPermissions() {
        val missingForeground = PermissionsHelper.getMissingForegroundPermissions(this)
        
        // The foreground step comes first because background location is only requested once
        // foreground access exists.
        if (missingForeground.isNotEmpty()) {
            requestForegroundLauncher.launch(missingForeground.toTypedArray())
        } else {
            requestBackgroundPermissionIfNeeded()
        }
    }
    
    /**
     * Requests background location permission if needed.
     */
    private fun requestBackgroundPermissionIfNeeded() {
        if (PermissionsHelper.isBackgroundPermissionMissing(this)) {
            // When getBackgroundPermission returns null, nothing is launched and the flow ends
            // silently.
            PermissionsHelper.getBackgroundPermission()?.let { permission ->
                requestBackgroundLauncher.launch(permission)
            }
        }
    }
    
    /**
     * Permission handler composable.
     * Shows permission request screen if needed, otherwise shows app navigation.
     */
    @Composable
    fun PermissionHandler() {
        val context = LocalContext.current
        // This starts as false, so the request screen is composed until the first check in the
        // effect below completes.
        var hasAllPermissions by remember { mutableStateOf(false) }
        
        // Check permissions periodically
        LaunchedEffect(Unit) {
            // Keyed on Unit, the loop starts once and runs until PermissionHandler leaves
            // composition, which cancels it at delay. It also notices permissions granted outside
            // these launchers.
            while (true) {
                hasAllPermissions = PermissionsHelper.checkAllPermissions(context)
                delay(1000) // Check every second
            }
        }
        
        // This is re-read on every change, so a later loss of permissions drops back to the
        // request screen, and returning creates a fresh navController.
        if (hasAllPermissions) {
            // All permissions granted - show app navigation
            val navController = rememberNavController()
            AppNavGraph(navController = navController)
        } else {
            // Permissions needed - show request screen
            PermissionRequestScreen(
                onRequestPermissions = { checkAndRequestPermissions() }
            )
        }
    }
}
