package com.fenlazo.service

import android.app.*
import android.content.*
import android.location.*
import android.os.*
import android.telephony.*
import androidx.core.app.*
import com.fenlazo.R
import com.fenlazo.data.*
import com.fenlazo.viewmodel.*
import kotlinx.coroutines.*

/** Foreground service that logs GPS locations and every hour sends the new ones by SMS. */
class LocationService : Service(), LocationListener {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val handler = Handler(Looper.getMainLooper())
    private val dao by lazy { LocationDatabase.getDatabase(this).locationDao() }
    private val prefs by lazy { getSharedPreferences(MainViewModel.PREFS, Context.MODE_PRIVATE) }
    private val locationManager by lazy { getSystemService(LOCATION_SERVICE) as LocationManager }
    private val smsTimer = object : Runnable {
        override fun run() {
            scope.launch { sendNewLocations() }
            handler.postDelayed(this, SMS_INTERVAL_MS)
        }
    }

    override fun onCreate() {
        super.onCreate()
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
            NotificationChannel(CHANNEL, "Tracking", NotificationManager.IMPORTANCE_LOW)
        )
        startForeground(1, NotificationCompat.Builder(this, CHANNEL)
            .setSmallIcon(android.R.drawable.ic_menu_mylocation)
            .setContentTitle(getString(R.string.app_name))
            .setContentText("Logging your location")
            .build())
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60_000L, 0f, this, Looper.getMainLooper())
        handler.postDelayed(smsTimer, SMS_INTERVAL_MS)
        isRunning = true
    }

    override fun onLocationChanged(location: Location) {
        scope.launch {
            dao.insert(LocationEntity(latitude = location.latitude, longitude = location.longitude,
                accuracy = location.accuracy, time = location.time))
        }
    }

    /** Sends the locations logged since the last SMS to the set number. */
    private suspend fun sendNewLocations() {
        val number = prefs.getString(MainViewModel.KEY_PHONE, null)
        if (number.isNullOrEmpty()) return
        val locations = dao.getSince(prefs.getLong(KEY_LAST_SENT, 0))
        if (locations.isEmpty()) return
        val text = locations.joinToString("\n") { "${it.latitude},${it.longitude} ${formatTime(it.time)}" }
        val sms = SmsManager.getDefault()
        sms.sendMultipartTextMessage(number, null, sms.divideMessage(text), null, null)
        prefs.edit().putLong(KEY_LAST_SENT, locations.last().time).apply()
    }

    override fun onDestroy() {
        locationManager.removeUpdates(this)
        handler.removeCallbacks(smsTimer)
        scope.cancel()
        isRunning = false
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        const val SMS_INTERVAL_MS = 60 * 60 * 1000L
        private const val CHANNEL = "tracking"
        private const val KEY_LAST_SENT = "last_sent_time"

        /** Whether the service runs, for the main screen's tracking control. */
        var isRunning = false
            private set
    }
}
