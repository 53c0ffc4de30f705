/*
 * Shows either a PIN entry screen or the app's navigation host, depending on the lock flag in the
 * view model's UI state, and builds each destination's navigation callbacks. The state is
 * collected as Compose state, so a change in the lock flag recomposes this function and swaps the
 * whole tree. Main is the start destination and leads to five screens. Each of those screens pops
 * the back stack to return, and Settings can push SetPin on top of itself.
 */
package com.fenlazo.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.fenlazo.ui.AboutScreen
import com.fenlazo.ui.HowItWorksScreen
import com.fenlazo.ui.LocationDataScreen
import com.fenlazo.ui.MainScreen
import com.fenlazo.ui.MapScreen
import com.fenlazo.ui.PinScreen
import com.fenlazo.ui.SetPinScreen
import com.fenlazo.ui.SettingsScreen
import com.fenlazo.viewmodel.MainViewModel

@Composable
fun AppNavGraph(
    navController: NavHostController,
    model: MainViewModel = viewModel()
) {
    // Collecting here subscribes for as long as this composable is in composition, and each new
    // uiState value triggers a recomposition.
    val uiState by model.uiState.collectAsState()
    if (uiState.isAppLocked) {
        PinScreen(onUnlocked = {  })
    } else {
        // The NavHost is composed only while unlocked; the back stack lives in the caller-supplied
        // navController, not in anything created here.
        NavHost(navController = navController, startDestination = Screen.Main.route) {
            composable(Screen.Main.route) {
                // Keying remember on navController keeps the same lambda instances across
                // recompositions, so they are rebuilt only when a different controller is passed.
                val onHowItWorks = remember(navController) { { navController.navigate(Screen.HowItWorks.route) } }
                val onSettings = remember(navController) { { navController.navigate(Screen.Settings.route) } }
                val onAbout = remember(navController) { { navController.navigate(Screen.About.route) } }
                val onMap = remember(navController) { { navController.navigate(Screen.Map.route) } }
                val onLocationData = remember(navController) { { navController.navigate(Screen.LocationData.route) } }
                // These arguments are positional, so their order must match MainScreen's parameter
                // order.
                MainScreen(onHowItWorks, onSettings, onAbout, onMap, onLocationData)
            }
            composable(Screen.HowItWorks.route) {
                // The explicit () -> Unit type makes the lambda return Unit instead of
                // popBackStack's Boolean, so it fits the onBack parameter.
                val onBack = remember<() -> Unit>(navController) { { navController.popBackStack() } }
                HowItWorksScreen(onBack = onBack)
            }
            composable(Screen.Settings.route) {
                val onBack = remember<() -> Unit>(navController) { { navController.popBackStack() } }
                // SetPin is reached only through this route, so popping from SetPin lands back on
                // Settings.
                val onSetPin = remember(navController) { { navController.navigate(Screen.SetPin.route) } }
                SettingsScreen(onBack = onBack, onSetPin = onSetPin)
            }
            composable(Screen.About.route) {
                val onBack = remember<() -> Unit>(navController) { { navController.popBackStack() } }
                AboutScreen(onBack = onBack)
            }
            composable(Screen.Map.route) {
                val onBack = remember<() -> Unit>(navController) { { navController.popBackStack() } }
                MapScreen(onBack = onBack)
            }
            composable(Screen.LocationData.route) {
                val onBack = remember<() -> Unit>(navController) { { navController.popBackStack() } }
                LocationDataScreen(onBack = onBack)
            }
            composable(Screen.SetPin.route) {
                val onBack = remember<() -> Unit>(navController) { { navController.popBackStack() } }
                SetPinScreen(onBack = onBack)
            }
        }
    }
}
