package com.fenlazo.ui

import androidx.activity.*
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.text.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.*
import androidx.compose.ui.platform.*
import androidx.compose.ui.text.input.*
import androidx.compose.ui.unit.*
import androidx.lifecycle.viewmodel.compose.*
import com.fenlazo.viewmodel.*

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

/** Sets a new PIN, entered twice; it locks the app from its next start. */
@Composable
fun SetPinScreen(onBack: () -> Unit) {
    val model: MainViewModel = viewModel()
    var pin by remember { mutableStateOf("") }
    var confirmation by remember { mutableStateOf("") }
    var error by remember { mutableStateOf<String?>(null) }
    BackScaffold("Set PIN", onBack) {
        PinField(pin, "New PIN") { pin = it }
        PinField(confirmation, "Confirm PIN") { confirmation = it }
        error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        Button(onClick = {
            when {
                pin.isEmpty() -> error = "The PIN must not be empty"
                pin != confirmation -> error = "The PINs do not match"
                else -> { model.setPin(pin); onBack() }
            }
        }) { Text("Save PIN") }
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
