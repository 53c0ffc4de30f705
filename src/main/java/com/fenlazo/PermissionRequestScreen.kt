package com.fenlazo

import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.*
import androidx.compose.ui.unit.*

/** Says why the app needs location and SMS, and asks for them. */
@Composable
fun PermissionRequestScreen(onRequestPermissions: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text("FenlaZo needs your location, also in the background, to log where you are, " +
             "and SMS to send those locations to your phone number.")
        Button(onClick = onRequestPermissions, content = ComposableSingletons.MainActivityKt.`lambda-1`)
    }
}
