package com.fenlazo

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Stable composable lambda instances used by MainActivity's UI.
 */
internal object ComposableSingletons {

    object MainActivityKt {
        /**
         * Held in an object so every recomposition reuses this same lambda instance.
         */
        val grantPermissionsLabel: @Composable RowScope.() -> Unit = @Composable {
            Text("Grant Permissions")
        }
    }
}
