package com.fenlazo.ui

import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.*
import androidx.compose.ui.geometry.*
import androidx.compose.ui.platform.*
import com.fenlazo.data.*

/** The logged locations as they change, newest first; null until the first read. */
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

/** Draws the logged locations as a track scaled to their bounding box, the newest point marked. */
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
            // One scale for both axes keeps the track's shape; a single point has no span to scale.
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
