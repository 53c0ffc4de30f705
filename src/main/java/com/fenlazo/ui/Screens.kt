package com.fenlazo.ui

import android.content.*
import androidx.activity.*
import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.*
import androidx.compose.foundation.text.*
import androidx.compose.material.icons.*
import androidx.compose.material.icons.filled.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.*
import androidx.compose.ui.geometry.*
import androidx.compose.ui.platform.*
import androidx.compose.ui.res.*
import androidx.compose.ui.text.input.*
import androidx.compose.ui.unit.*
import androidx.core.content.*
import androidx.lifecycle.viewmodel.compose.*
import com.fenlazo.R
import com.fenlazo.data.*
import com.fenlazo.service.*
import com.fenlazo.viewmodel.*

/** The start screen: the tracking switch and a button to each screen. */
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
            listOf("How it works" to onHowItWorks, "Settings" to onSettings, "About" to onAbout,
                "Map" to onMap, "Location data" to onLocationData).forEach { (label, onClick) ->
                Button(onClick = onClick, modifier = Modifier.fillMaxWidth()) { Text(label) }
            }
        }
    }
}

/** Edits the SMS phone number; leads to Set PIN. */
@Composable
fun SettingsScreen(onBack: () -> Unit, onSetPin: () -> Unit) {
    val model: MainViewModel = viewModel()
    var number by remember { mutableStateOf(model.uiState.value.phoneNumber) }
    var saved by remember { mutableStateOf(false) }
    BackScaffold("Settings", onBack) {
        OutlinedTextField(
            value = number,
            onValueChange = { number = it },
            label = { Text("Phone number for SMS") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone)
        )
        if (saved) Text("Number saved")
        Button(onClick = { model.setPhoneNumber(number); saved = true }) { Text("Save number") }
        Button(onClick = onSetPin) { Text("Set PIN") }
    }
}

/** The logged locations, newest first; null until read. */
@Composable
private fun loggedLocations(): List<LocationEntity>? {
    val context = LocalContext.current
    val flow = remember { LocationDatabase.getDatabase(context).locationDao().getAll() }
    return flow.collectAsState(null).value
}

/** Lists the logged locations, newest first. */
@Composable
fun LocationDataScreen(onBack: () -> Unit) {
    val locations = loggedLocations()
    BackScaffold("Location data", onBack) {
        if (locations?.isEmpty() == true) Text("No locations logged yet")
        LazyColumn {
            items(locations.orEmpty()) {
                Text("${formatTime(it.time)}  ${it.latitude}, ${it.longitude}  ±${it.accuracy} m")
            }
        }
    }
}

/** Draws the logged locations as a track, the newest marked. */
@Composable
fun MapScreen(onBack: () -> Unit) {
    val points = loggedLocations()?.reversed()
    val track = MaterialTheme.colorScheme.primary
    val newest = MaterialTheme.colorScheme.error
    BackScaffold("Map", onBack) {
        if (points?.isEmpty() == true) Text("No locations logged yet")
        if (!points.isNullOrEmpty()) Canvas(Modifier.fillMaxSize()) {
            val minLat = points.minOf { it.latitude }
            val minLon = points.minOf { it.longitude }
            val span = maxOf(points.maxOf { it.latitude } - minLat, points.maxOf { it.longitude } - minLon)
            val margin = 24f
            val scale = if (span > 0) (minOf(size.width, size.height) - 2 * margin) / span else 0.0
            fun at(p: LocationEntity) = Offset(
                margin + ((p.longitude - minLon) * scale).toFloat(),
                size.height - margin - ((p.latitude - minLat) * scale).toFloat()
            )
            points.zipWithNext { a, b -> drawLine(track, at(a), at(b), strokeWidth = 6f) }
            drawCircle(newest, 14f, at(points.last()))
        }
    }
}

/** A screen with a top bar and Back icon like About's. */
@Composable
fun BackScaffold(title: String, onBack: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    Scaffold(topBar = {
        TopAppBar(title = { Text(title) }, navigationIcon = {
            IconButton(onClick = onBack) { Icon(Icons.Filled.ArrowBack, contentDescription = "Back") }
        })
    }) { innerPadding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(innerPadding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            content = content
        )
    }
}

/** Asks for the PIN while the app is locked. */
@Composable
fun PinScreen(onUnlocked: () -> Unit) {
    // The activity's instance, the one AppNavGraph observes, so unlocking it swaps this screen out.
    val model: MainViewModel = viewModel(LocalContext.current as ComponentActivity)
    var pin by remember { mutableStateOf("") }
    var wrong by remember { mutableStateOf(false) }
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text("Enter PIN", style = MaterialTheme.typography.headlineMedium)
        PinField(pin, "PIN") { pin = it }
        if (wrong) Text("Wrong PIN", color = MaterialTheme.colorScheme.error)
        Button(onClick = { if (model.unlock(pin)) onUnlocked() else wrong = true }) { Text("Unlock") }
    }
}

/** Sets a new PIN; an empty one would never unlock. */
@Composable
fun SetPinScreen(onBack: () -> Unit) {
    val model: MainViewModel = viewModel()
    var pin by remember { mutableStateOf("") }
    var empty by remember { mutableStateOf(false) }
    BackScaffold("Set PIN", onBack) {
        PinField(pin, "New PIN") { pin = it }
        if (empty) Text("The PIN must not be empty", color = MaterialTheme.colorScheme.error)
        Button(onClick = { if (pin.isEmpty()) empty = true else { model.setPin(pin); onBack() } }) { Text("Save PIN") }
    }
}

/** A hidden, numeric PIN field. */
@Composable
private fun PinField(value: String, label: String, onValueChange: (String) -> Unit) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        singleLine = true,
        visualTransformation = PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword)
    )
}
