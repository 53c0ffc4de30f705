package com.fenlazo.ui.navigation

/** The destinations of the navigation graph and their routes. */
sealed class Screen(val route: String) {
    object Main : Screen("main")
    object HowItWorks : Screen("how_it_works")
    object Settings : Screen("settings")
    object About : Screen("about")
    object Map : Screen("map")
    object LocationData : Screen("location_data")
    object SetPin : Screen("set_pin")
}
