package com.fenlazo.ui

import androidx.compose.foundation.text.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.text.input.*
import androidx.lifecycle.viewmodel.compose.*
import com.fenlazo.viewmodel.*

/** Edits the phone number that the SMS go to, and leads to setting the PIN. */
@Composable
fun SettingsScreen(onBack: () -> Unit, onSetPin: () -> Unit) {
    val model: MainViewModel = viewModel()
    var number by remember { mutableStateOf(model.uiState.value.phoneNumber) }
    var message by remember { mutableStateOf<String?>(null) }
    BackScaffold("Settings", onBack) {
        OutlinedTextField(
            value = number,
            onValueChange = { number = it },
            label = { Text("Phone number for SMS") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone)
        )
        message?.let { Text(it) }
        Button(onClick = {
            message = if (number.isBlank()) "Enter a phone number" else { model.setPhoneNumber(number); "Number saved" }
        }) { Text("Save number") }
        Button(onClick = onSetPin) { Text("Set PIN") }
    }
}
