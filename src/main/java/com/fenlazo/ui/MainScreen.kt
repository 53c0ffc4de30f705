package com.fenlazo.ui

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.fenlazo.R
import com.fenlazo.service.LocationService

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
