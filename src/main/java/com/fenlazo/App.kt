/*
 * Calls LocationDatabase.getDatabase with the application when the process starts.
 */
package com.fenlazo

import android.app.Application
import com.fenlazo.data.LocationDatabase

class App : Application() {
    
    override fun onCreate() {
        super.onCreate()
        LocationDatabase.getDatabase(this)
    }
}
