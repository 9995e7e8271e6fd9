package com.hotel.hospitality

import android.content.Context
import android.os.Looper
import java.time.Duration
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper in 10 ms steps until [done] holds: OkHttp and ExoPlayer answer on their
 * own threads, and Robolectric's clock only moves when it is told to.
 */
fun waitFor(done: () -> Boolean) {
    repeat(1000) {
        if (done()) return
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(10)
    }
    throw AssertionError("condition not met in time")
}

fun setupPrefs() = RuntimeEnvironment.getApplication()
    .getSharedPreferences("hospitality_setup", Context.MODE_PRIVATE)

fun pairDevice(licensed: Boolean = true, serverUrl: String = "http://127.0.0.1:9") = setupPrefs().edit()
    .putBoolean("is_paired", true).putString("room_number", "512").putString("hotel_name", "Grand Ada")
    .putBoolean("is_licensed", licensed).putString("server_url", serverUrl).commit()
