package com.hotel.hospitality

import android.app.Activity
import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import android.os.Looper
import java.time.Duration
import com.hotel.hospitality.ui.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper in short steps until [done] holds: OkHttp and ExoPlayer answer on their
 * own threads, and Robolectric's clock only moves when it is told to.
 */
fun waitFor(stepMillis: Long = 10, done: () -> Boolean) {
    // Each of the 1000 steps moves the looper clock stepMillis and sleeps 10 ms of real time. With
    // the defaults, that is about 10 s of each before it fails.
    repeat(1000) {
        if (done()) return
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis))
        // The real sleep gives background threads time to post their results.
        Thread.sleep(10)
    }
    throw AssertionError("condition not met in time")
}

/**
 * This is the same prefs file the wizard writes, so tests can stand in for pairing.
 */
fun setupPrefs() = RuntimeEnvironment.getApplication()
    .getSharedPreferences("hospitality_setup", Context.MODE_PRIVATE)

/** Pairs as the wizard does; the licence authority says no, so the licence check stays in force. */
fun pairDevice(serverUrl: String = "http://127.0.0.1:9") = setupPrefs().edit()
    .putBoolean("is_paired", true).putString("room_number", "512").putString("hotel_name", "Grand Ada")
    .putBoolean("is_licensed", false).putString("server_url", serverUrl).commit()

/**
 * Each key is sent as down then up, and the looper is drained before the next key.
 */
fun press(activity: Activity, vararg keyCodes: Int) = keyCodes.forEach {
    activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, it))
    activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, it))
    shadowOf(Looper.getMainLooper()).idle()
}

fun <T : View> Activity.view(id: Int): T = findViewById<T>(id)!!

fun Activity.text(id: Int) = view<TextView>(id).text.toString()

/** The fragment that MainActivity's container shows. */
fun MainActivity.shown() = supportFragmentManager.findFragmentById(R.id.fragment_container)

/**
 * operationMode is set before setup, so onCreate already sees it.
 */
fun startMain(mode: MainActivity.OperationMode = MainActivity.OperationMode.TV_MANAGEMENT_SET) =
    Robolectric.buildActivity(MainActivity::class.java).also { it.get().operationMode = mode }.setup()
