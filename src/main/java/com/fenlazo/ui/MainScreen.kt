package com.fenlazo.ui

import android.content.*
import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.*
import androidx.compose.ui.platform.*
import androidx.compose.ui.res.*
import androidx.compose.ui.unit.*
import androidx.core.content.*
import com.fenlazo.R
import com.fenlazo.service.*

/** The start screen: tracking on or off, and a button to each other screen. */
@Composable
fun MainScreen(
    onHowItWorks: () -> Unit,
    onSettings: () -> Unit,
    onAbout: () -> Unit,
    onMap: () -> Unit,
    onLocationData: () -> Unit
) {
    val context = LocalContext.current
    var tracking by remember { mutableStateOf(LocationService.isRunning) }
    Scaffold(topBar = { TopAppBar(title = { Text(stringResource(R.string.app_name)) }) }) { innerPadding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(innerPadding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(if (tracking) "Tracking is on" else "Tracking is off", Modifier.weight(1f))
                Switch(checked = tracking, onCheckedChange = { on ->
                    val intent = Intent(context, LocationService::class.java)
                    if (on) ContextCompat.startForegroundService(context, intent) else context.stopService(intent)
                    tracking = on
                })
            }
            listOf(
                "How it works" to onHowItWorks,
                "Settings" to onSettings,
                "About" to onAbout,
                "Map" to onMap,
                "Location data" to onLocationData
            ).forEach { (label, onClick) ->
                Button(onClick = onClick, modifier = Modifier.fillMaxWidth()) { Text(label) }
            }
        }
    }
}
