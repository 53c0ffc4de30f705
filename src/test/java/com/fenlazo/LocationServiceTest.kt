package com.fenlazo

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.telephony.SmsManager
import android.telephony.TelephonyManager
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.android.internal.telephony.ISms
import com.fenlazo.data.LocationDatabase
import com.fenlazo.service.LocationService
import com.fenlazo.viewmodel.MainViewModel
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowServiceManager
import org.robolectric.util.ReflectionHelpers

@RunWith(AndroidJUnit4::class)
class LocationServiceTest {
    private val gps get() = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
    private val sms get() = shadowOf(SmsManager.getDefault()).lastSentMultipartTextMessageParams

    @Before fun setUp() {
        resetDatabase()
        grantAll()
        // A phone's SMS service, which SmsManager.divideMessage asks for the subscription
        TelephonyManager.disableServiceHandleCaching()
        shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams()
        ShadowServiceManager.addBinderService("isms", ISms::class.java, ReflectionHelpers.createNullProxy(ISms::class.java))
    }

    private fun logged() = runBlocking { LocationDatabase.getDatabase(app).locationDao().getSince(0) }

    /** Delivers a GPS fix a minute after the last, as often as the service asks for them. */
    private fun deliver(latitude: Double, longitude: Double, time: Long) {
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES)
        gps.simulateLocation(Location(LocationManager.GPS_PROVIDER).also {
            it.latitude = latitude; it.longitude = longitude; it.time = time
            it.elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Waits for the work that the service hands to background threads. */
    private fun waitFor(done: () -> Boolean) {
        repeat(100) { if (done()) return; Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        assertTrue(done())
    }

    @Test fun logsLocationsAndSendsThemEveryHour() {
        app.getSharedPreferences(MainViewModel.PREFS, 0).edit().putString(MainViewModel.KEY_PHONE, "+15550100").commit()
        val service = Robolectric.buildService(LocationService::class.java).create()
        deliver(52.25, 4.5, 1_000)
        deliver(52.75, 4.25, 2_000)
        waitFor { logged().size == 2 }
        ShadowLooper.idleMainLooper(61, TimeUnit.MINUTES)
        waitFor { sms != null }
        assertEquals("+15550100", sms.destinationAddress)
        val text = sms.parts.joinToString("")
        assertTrue(text, "52.25,4.5" in text && "52.75,4.25" in text)
        service.destroy()
        deliver(53.0, 5.0, 3_000)
        Thread.sleep(200)
        assertEquals(2, logged().size)
    }

    @Test fun sendsNothingWithoutANumber() {
        val service = Robolectric.buildService(LocationService::class.java).create()
        deliver(52.25, 4.5, 1_000)
        waitFor { logged().size == 1 }
        ShadowLooper.idleMainLooper(61, TimeUnit.MINUTES)
        Thread.sleep(200)
        assertNull(sms)
        service.destroy()
    }
}
