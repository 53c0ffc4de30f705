package com.fenlazo

import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.fenlazo.data.LocationDatabase
import com.fenlazo.data.LocationEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LocationScreensTest {
    @get:Rule val rule = createEmptyComposeRule()

    @Test fun listsNewestFirstAndDrawsTheTrack() {
        launch().use { scenario ->
        val dao = LocationDatabase.getDatabase(app).locationDao()
        runBlocking {
            dao.insert(LocationEntity(latitude = 52.25, longitude = 4.5, accuracy = 5f, time = 1_000))
            dao.insert(LocationEntity(latitude = 52.75, longitude = 4.25, accuracy = 8f, time = 2_000))
        }
        rule.onNodeWithText("Location data").performClick()
        rule.waitForText("52.25", true)
        val older = rule.onNodeWithText("52.25, 4.5", true).fetchSemanticsNode().boundsInRoot.top
        val newer = rule.onNodeWithText("52.75, 4.25", true).fetchSemanticsNode().boundsInRoot.top
        assertTrue(newer < older)
        rule.onNodeWithContentDescription("Back").performClick()
        rule.onNodeWithText("Map").performClick()
        rule.waitForIdle()
        val track = lightColorScheme().primary.toArgb()
        scenario.onActivity { activity ->
            val map = screenshot(activity)
            assertTrue((0 until map.width).any { x -> (0 until map.height).any { y -> map.getPixel(x, y) == track } })
        }
    }}
}
