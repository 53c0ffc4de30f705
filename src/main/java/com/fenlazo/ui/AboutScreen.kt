/*
 * Renders a read-only about page in Compose. On each composition it reads the installed package's
 * version name, then lays out a title, the version, a description and two tappable links in a
 * Scaffold with a back arrow. Navigation is left to the caller: the back arrow only invokes
 * onBack, and the screen keeps no remembered state. Links go through the composition's URI
 * handler, which passes web and mailto URIs to the platform to resolve.
 */
package com.fenlazo.ui

import android.content.pm.PackageManager
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp

/**
 * Displays information about the application, including its purpose and version.
 */
@Composable
fun AboutScreen(onBack: () -> Unit) {
    // Both values come from composition locals, so they are read here in the composable body; the
    // click lambdas below are not composable and could not read them.
    val uriHandler = LocalUriHandler.current
    val context = LocalContext.current
    // A plain local, not remembered state, so the lookup below runs again on every recomposition.
    var version: String? = "Unknown"
    try {
        // Flags 0 asks for no optional package details; only versionName is used, and the lookup
        // targets this app's own package name.
        version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
    } catch (e: PackageManager.NameNotFoundException) {
        // Keep the "Unknown" fallback
    }
    // The Scaffold passes innerPadding to the content so the column starts below the top bar
    // instead of under it.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("About") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        // The content description gives screen readers a label for the icon-only
                        // button.
                        Icon(Icons.Filled.ArrowBack, contentDescription = "Back")
                    }
                }
            )
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "FenlaZo",
                style = MaterialTheme.typography.headlineMedium
            )
            // The string template interpolates whatever version holds at this point, the fallback
            // text when the lookup threw.
            Text(
                text = "Version $version",
                style = MaterialTheme.typography.bodyMedium
            )
            // Spacer heights set the only vertical gaps here, since the column uses
            // Arrangement.Top with no spacing of its own.
            Spacer(Modifier.height(16.dp))

            Text(
                text = "Mobile app that logs your GPS locations and periodically sends them via SMS.",
                style = MaterialTheme.typography.bodyLarge
            )
            Spacer(Modifier.height(24.dp))

            Text(
                text = "Why?",
                style = MaterialTheme.typography.titleMedium
            )
            Spacer(Modifier.height(14.dp))

            Text(
                text = "Because location tracking that depends on internet can fail — SMS often still works. " +
                       "When your main tracker stops reporting, this one still sends a signal. " +
                       "This is like a \"blackbox\" recorder rather than a real-time tracker.",
                style = MaterialTheme.typography.bodyLarge
            )
            Spacer(Modifier.height(24.dp))

            Text(
                text = "Created by Example Studio",
                style = MaterialTheme.typography.titleMedium
            )
            Text(
                text = "https://www.studio.example/docs/fenlazo",
                modifier = Modifier.clickable {
                    // The clickable modifier makes the whole text tappable; the URI here is
                    // written separately from the displayed text, so editing one requires editing
                    // the other.
                    uriHandler.openUri("https://www.studio.example/docs/fenlazo")
                },
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.bodyMedium.copy(
                    textDecoration = TextDecoration.Underline
                )
            )
            Spacer(Modifier.height(16.dp))
            Text(
                text = "For any concerns or questions, send an email to:",
                style = MaterialTheme.typography.bodyMedium
            )
            Text(
                text = "contact@studio.example",
                modifier = Modifier.clickable {
                    // The mailto scheme lets the platform offer an email app for the address,
                    // while the visible text shows the address without the scheme.
                    uriHandler.openUri("mailto:contact@studio.example")
                },
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.bodyMedium.copy(
                    textDecoration = TextDecoration.Underline
                )
            )
        }
    }
}
