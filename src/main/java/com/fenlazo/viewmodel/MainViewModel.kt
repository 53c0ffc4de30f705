package com.fenlazo.viewmodel

import android.app.*
import android.content.*
import androidx.lifecycle.*
import kotlinx.coroutines.flow.*

/** What the screens show of the app's settings. */
data class UiState(val isAppLocked: Boolean, val phoneNumber: String)

/** Keeps the PIN and the SMS number in SharedPreferences. */
class MainViewModel(application: Application) : AndroidViewModel(application) {
    private val prefs = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    private val state = MutableStateFlow(
        UiState(prefs.getString(KEY_PIN, null) != null, prefs.getString(KEY_PHONE, null) ?: "")
    )
    val uiState: StateFlow<UiState> = state

    fun unlock(pin: String): Boolean {
        val right = pin.isNotEmpty() && pin == prefs.getString(KEY_PIN, null)
        if (right) state.update { it.copy(isAppLocked = false) }
        return right
    }

    fun setPin(pin: String) = prefs.edit().putString(KEY_PIN, pin).apply()

    fun setPhoneNumber(number: String) {
        prefs.edit().putString(KEY_PHONE, number).apply()
        state.update { it.copy(phoneNumber = number) }
    }

    companion object {
        const val PREFS = "settings"
        const val KEY_PHONE = "phone_number"
        private const val KEY_PIN = "pin"
    }
}
