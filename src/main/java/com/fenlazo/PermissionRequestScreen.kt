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
        Text("FenlaZo logs your location, also in the background, and sends it by SMS.")
        Button(onClick = onRequestPermissions, content = ComposableSingletons.MainActivityKt.grantPermissionsLabel)
    }
}
