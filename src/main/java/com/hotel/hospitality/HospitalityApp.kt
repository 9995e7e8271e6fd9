/*
 * Application subclass that, at process start, publishes itself through the static instance and
 * holds a reference-counted Wi-Fi multicast lock until onTerminate releases it.
 */
package com.hotel.hospitality

import android.app.Application
import android.content.Context
import android.net.wifi.WifiManager
import android.util.Log

class HospitalityApp : Application() {

    private var multicastLock: WifiManager.MulticastLock? = null

    override fun onCreate() {
        super.onCreate()
        // Set first so instance is ready for any code that reads it after onCreate; reading it
        // earlier throws, since it is lateinit.
        instance = this

        acquireMulticastLock()

        Log.i("HospitalityApp", "Hospitality TV Application initialized.")
    }

    private fun acquireMulticastLock() {
        try {
            val wifi = applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
            // If the Wi-Fi service is unavailable, multicastLock stays null and the success
            // message below is still logged.
            multicastLock = wifi?.createMulticastLock("HospitalityMulticastLock")?.apply {
                setReferenceCounted(true)
                acquire()
            }
            Log.i("HospitalityApp", "WiFi Multicast Lock acquired successfully.")
        } catch (e: Exception) {
            Log.e("HospitalityApp", "Failed to acquire Multicast Lock: ${e.message}")
        }
    }

    override fun onTerminate() {
        multicastLock?.release()
        super.onTerminate()
    }

    companion object {
        lateinit var instance: HospitalityApp
            private set
    }
}
