/*
 * Shows a how-it-works page that has only a heading so far. A Scaffold provides a top bar whose
 * back arrow calls the caller's onBack, and a padded column holds the content. Its padding,
 * arrangement and alignment match AboutScreen, so both pages share one layout.
 */
package com.fenlazo.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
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
import androidx.compose.ui.unit.dp

/**
 * Displays information on how the application works.
 */
@Composable
fun HowItWorksScreen(onBack: () -> Unit) {
    // The content lambda receives innerPadding from the Scaffold and applies it first, then adds a
    // fixed 16 dp margin inside it.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("How it works") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        // As on the about page, the back icon has a content description so screen
                        // readers can announce the button.
                        Icon(Icons.Filled.ArrowBack, contentDescription = "Back")
                    }
                }
            )
        }
    ) { innerPadding ->
        // Simple content column that mirrors the About screen layout
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Content is added as further children of this column; Arrangement.Top stacks them
            // downward from the heading.
            Text(
                text = "How what you set up works?",
                style = MaterialTheme.typography.headlineMedium
            )
        }
    }
}
