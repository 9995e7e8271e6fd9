package com.hotel.hospitality.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.hotel.hospitality.R
import com.hotel.hospitality.data.api.WebSocketClient
import com.hotel.hospitality.data.api.WebSocketEventListener
import com.hotel.hospitality.player.VolumeManager
import com.hotel.hospitality.ui.home.HomeFragment
import com.hotel.hospitality.ui.setup.SetupWizardActivity
import com.hotel.hospitality.ui.tech.TechModalDialog
import com.hotel.hospitality.ui.tv.LiveTvFragment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MainActivity : AppCompatActivity(), WebSocketEventListener {

    // --- Core Dependencies ---
    private lateinit var volumeManager: VolumeManager
    private var webSocketClient: WebSocketClient? = null
    
    // --- Runtime State ---
    enum class OperationMode {
        FULL_IPTV_HOSPITALITY,
        FULL_IPTV_STANDALONE,
        TV_MANAGEMENT_SET
    }
    
    /**
     * Stays TV_MANAGEMENT_SET unless changed before onCreate runs, in which case no WebSocket is
     * opened and the screen starts on Live TV.
     */
    var operationMode: OperationMode = OperationMode.TV_MANAGEMENT_SET
    
    // Configuration
    var defaultBootChannelNumber = 1
    var roomNumber = "304"
    var macAddress = DEFAULT_MAC_ADDRESS
    var currentGuestName: String? = null
    var pmsServerUrl = DEFAULT_SERVER_URL

    // --- UI Views ---
    private var tvClock: TextView? = null
    private var tvRoomBadge: TextView? = null
    private var layoutEmergency: LinearLayout? = null
    private var tvEmergencyTitle: TextView? = null
    private var tvEmergencyBody: TextView? = null

    // --- Fragments ---
    private var homeFragment: HomeFragment? = null
    private var liveTvFragment: LiveTvFragment? = null
    private var techDialog: TechModalDialog? = null

    // --- Clock Loop ---
    private val clockHandler = Handler(Looper.getMainLooper())
    private val clockFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    /**
     * Reposts itself every second on the main looper; it stops only when onDestroy removes all
     * callbacks.
     */
    private val clockRunnable = object : Runnable {
        override fun run() {
            val currentTime = clockFormat.format(Date())
            tvClock?.text = currentTime
            clockHandler.postDelayed(this, 1000)
        }
    }

    // --- Technician Secret Key Sequence Detection ---
    // Collected key presses are discarded after 3s without input
    private val techSequence = mutableListOf<Int>()
    /**
     * This handler is not cleared in onDestroy; a pending reset may still fire once after
     * destruction, which only clears the list.
     */
    private val techResetHandler = Handler(Looper.getMainLooper())
    private val resetTechRunnable = Runnable {
        techSequence.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 1. Verify Pairing
        val prefs = getSharedPreferences("hospitality_setup", Context.MODE_PRIVATE)
        val isPaired = prefs.getBoolean("is_paired", false)
        
        // An unpaired device never builds the UI; finish() and return stop onCreate before
        // setContentView, so no view or handler work runs.
        if (!isPaired) {
            // Redirect to Setup Wizard
            startActivity(Intent(this, SetupWizardActivity::class.java))
            finish()
            return
        }

        // 2. Read config settings from pairing prefs
        roomNumber = prefs.getString("room_number", roomNumber) ?: roomNumber
        pmsServerUrl = prefs.getString("server_url", pmsServerUrl) ?: pmsServerUrl
        
        // Let's set the layout
        setContentView(R.layout.activity_main)

        // Initialize Views
        tvClock = findViewById(R.id.tv_clock)
        tvRoomBadge = findViewById(R.id.tv_room_badge)
        layoutEmergency = findViewById(R.id.layout_emergency)
        tvEmergencyTitle = findViewById(R.id.tv_emergency_title)
        tvEmergencyBody = findViewById(R.id.tv_emergency_body)

        // Setup Label Brand from pairing preferences
        val brandName = prefs.getString("hotel_name", "Veltrona Hotel")
        findViewById<TextView>(R.id.tv_hotel_brand)?.text = brandName?.uppercase()
        tvRoomBadge?.text = "Oda $roomNumber"

        // Check license state
        val isLicensed = prefs.getBoolean("is_licensed", true)
        if (!isLicensed) {
            Toast.makeText(this, "Uyarı: Bu tesisin Veltrona lisans süresi dolmuştur!", Toast.LENGTH_LONG).show()
        }

        // 3. Initialize Volume Manager
        volumeManager = VolumeManager(
            context = this,
            maxVolumePercent = 70,
            startVolumePercent = 25
        )
        // Runs once at startup and again on guest wipe, resetting volume to the configured safe
        // level.
        volumeManager.applySafeStartupVolume()

        // Start clock ticking
        startClock()

        // 4. Configure Connectivity & Mode
        when (operationMode) {
            OperationMode.TV_MANAGEMENT_SET, OperationMode.FULL_IPTV_STANDALONE -> {
                // Direct Launch into Live Tv fullscreen playback
                navigateToLiveTv()
            }
            OperationMode.FULL_IPTV_HOSPITALITY -> {
                // Initialize WebSocket Real-time command subscription
                connectWebSocket()
                // Render greeting main dashboard
                navigateToHome()
            }
        }
    }

    private fun startClock() {
        clockHandler.post(clockRunnable)
    }

    private fun connectWebSocket() {
        val wsUrl = if (pmsServerUrl.startsWith("https://", ignoreCase = true)) {
            "wss://" + pmsServerUrl.substring("https://".length) + "/ws"
        } else {
            "ws://" + pmsServerUrl.replace("http://", "") + "/ws"
        }
        webSocketClient = WebSocketClient(wsUrl, roomNumber, macAddress, this)
        webSocketClient?.connect()
    }

    fun navigateToHome() {
        // Fragment instances are cached and reused on every navigation, keeping their state
        // between switches.
        if (homeFragment == null) {
            homeFragment = HomeFragment()
        }
        // Home is the root: the Live TV entry is dropped first, so a later Back at Home has no
        // stale entry to pop.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, homeFragment!!)
            .commit()
    }

    fun navigateToLiveTv() {
        if (liveTvFragment == null) {
            liveTvFragment = LiveTvFragment()
        }
        // Live TV is pushed on the back stack while Home replaces without it and clears it.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, liveTvFragment!!)
            .addToBackStack(null)
            .commit()
    }

    fun showTechnicianDialog() {
        // Guards against a second dialog when the sequence is entered again while one is showing.
        if (techDialog?.isAdded == true) return
        
        // Simulated Headend IP
        val simulatedHeadendIp = "192.168.1.104" 
        techDialog = TechModalDialog.newInstance(roomNumber, macAddress, simulatedHeadendIp)
        techDialog?.show(supportFragmentManager, TechModalDialog.TAG)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            val keyCode = event.keyCode

            // 1. Intercept Volume keys to enforce safety limit constantly
            when (keyCode) {
                // The limit is enforced as each press arrives, before the default handling applies
                // it; so volume up is consumed at the cap, and any other press falls through.
                KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN -> {
                    if (volumeManager.enforceVolumeLimit() && keyCode == KeyEvent.KEYCODE_VOLUME_UP) return true
                }
            }

            // 2. Technician secret trigger: [1, 1, 9, 9]
            // Keys 1, 9, Info and Guide are collected into the sequence
            val techKeys = listOf(KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_9,
                                  KeyEvent.KEYCODE_INFO, KeyEvent.KEYCODE_GUIDE)
            // Only the ordered digit keys 1, 1, 9, 9 match; Info or Guide presses are still
            // collected, so any of them in the list prevents a match until the 3s reset clears it.
            val secretSequence = listOf(KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_1, 
                                        KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_9)
            
            // The list keeps growing across wrong presses and is compared whole, so after a wrong
            // key the sequence only matches again once the 3s timeout empties it.
            if (keyCode in techKeys) {
                techSequence.add(keyCode)
                // Each collected key restarts the 3s window, so the sequence only expires after 3s
                // of silence, not 3s from the first press.
                techResetHandler.removeCallbacks(resetTechRunnable)
                techResetHandler.postDelayed(resetTechRunnable, 3000) // Timeout sequence entry after 3s
                
                if (techSequence == secretSequence) {
                    techSequence.clear()
                    showTechnicianDialog()
                    return true
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onBackPressed() {
        // Live TV answers Back itself, also with focus in its channel list: it closes the list,
        // else goes Home, so its own back stack entry is never popped to a blank screen.
        if (liveTvFragment?.isVisible == true) {
            liveTvFragment?.handleKeyEvent(KeyEvent.KEYCODE_BACK)
            return
        }
        // Elsewhere Back only pops fragments; at the root it shows a toast and never finishes the
        // activity.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            Toast.makeText(this, "Ana Menü", Toast.LENGTH_SHORT).show()
        }
    }

    // --- WebSocketEventListener Implementation ---
    override fun onGuestCheckIn(roomNumber: String, guestName: String, language: String) {
        // Events carry a room number and are ignored unless it matches this device's room.
        if (roomNumber == this.roomNumber) {
            currentGuestName = guestName
            homeFragment?.updateGreeting(guestName)
            Toast.makeText(this, "Hoş Geldiniz, Sayın $guestName", Toast.LENGTH_LONG).show()
        }
    }

    override fun onWipeGuestData(roomNumber: String) {
        if (roomNumber == this.roomNumber) {
            currentGuestName = null
            homeFragment?.updateGreeting(null)
            volumeManager.applySafeStartupVolume() // Reset volume back to standard
            navigateToHome()
            Toast.makeText(this, "Misafir oturumu güvenle sıfırlandı.", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The alert is shown for every room and level, and nothing here hides it again.
     */
    override fun onEmergencyAlert(title: String, message: String, level: String) {
        layoutEmergency?.visibility = View.VISIBLE
        tvEmergencyTitle?.text = title
        tvEmergencyBody?.text = message
    }

    override fun onOrderStatusUpdate(orderId: String, status: String) {
        Toast.makeText(this, "Sipariş Durumu: $status", Toast.LENGTH_LONG).show()
    }

    override fun onTechModeUnlocked(technicianId: String) {
        techDialog?.onTechAuthorized(technicianId)
    }

    override fun onConnectionChanged(isConnected: Boolean) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null drops every pending clock tick so the runnable does not outlive the
        // activity.
        clockHandler.removeCallbacksAndMessages(null)
        webSocketClient?.disconnect()
    }

    companion object {
        // Shared with the setup wizard, which pairs this device before MainActivity runs.
        const val DEFAULT_MAC_ADDRESS = "00:1A:79:B8:3A:42"
        const val DEFAULT_SERVER_URL = "http://192.168.1.10:8000"
    }
}
