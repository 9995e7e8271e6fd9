/*
 * Shows a full-screen technician panel with device diagnostics and a one-time code that expires
 * after two minutes. Callers build it with newInstance, and onViewCreated reads that argument
 * bundle back, using fixed fallback values for any missing key. onViewCreated fills the diagnostic
 * text, draws a random code and starts a countdown that rewrites the timer label once a second.
 * onDestroyView cancels that countdown. onTechAuthorized marks the dialog as unlocked and
 * dismisses it on the UI thread.
 */
package com.hotel.hospitality.ui.tech

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.hotel.hospitality.R
import com.hotel.hospitality.ui.MainActivity
import java.security.SecureRandom
import kotlin.random.asKotlinRandom

class TechModalDialog : DialogFragment() {

    /**
     * Kept in a field so onDestroyView can stop the countdown, because the timer's callbacks write
     * to views captured in onViewCreated.
     */
    private var countDownTimer: CountDownTimer? = null
    private var isUnlocked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Make it full screen
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_tech_mode, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val roomNumber = arguments?.getString("room_number") ?: "304"
        val macAddress = arguments?.getString("mac_address") ?: MainActivity.DEFAULT_MAC_ADDRESS
        val ipAddress = arguments?.getString("ip_address") ?: "192.168.1.104"

        val tvOtpCode = view.findViewById<TextView>(R.id.tv_otp_code)
        val tvOtpTimer = view.findViewById<TextView>(R.id.tv_otp_timer)
        val tvMac = view.findViewById<TextView>(R.id.tv_tech_diag_mac)
        val tvRoom = view.findViewById<TextView>(R.id.tv_tech_diag_room)
        val tvSignal = view.findViewById<TextView>(R.id.tv_tech_diag_signal)
        val btnClose = view.findViewById<Button>(R.id.btn_close_tech_dialog)

        // Populate diagnostics
        tvMac.text = "MAC: $macAddress | IP: $ipAddress"
        tvRoom.text = "Oda: $roomNumber | STB Model: Amlogic 4K Hybrid | HW Rev: 2.1"
        tvSignal.text = "LAN: 1000 Mbps Full Duplex | IGMP Multicast: Aktif"

        // 1. Generate random 6-digit OTP code
        val randomOtp = (100000..999999).random(SecureRandom().asKotlinRandom())
        // The range 100000..999999 always gives exactly six digits, so splitting at index 3 is
        // always valid; for example, 482913 is shown as "482 913".
        val formattedOtp = "${randomOtp.toString().substring(0, 3)} ${randomOtp.toString().substring(3)}"
        tvOtpCode.text = formattedOtp

        // 2. OTP Expiration Countdown (2 minutes / 120,000 ms)
        countDownTimer = object : CountDownTimer(120_000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 45,600 ms remaining is shown as 45 seconds.
                val secondsRemaining = millisUntilFinished / 1000
                tvOtpTimer.text = "Kalan Süre: $secondsRemaining saniye"
            }

            override fun onFinish() {
                // After expiry the same code stays on screen, but it turns red and this message
                // replaces the countdown.
                tvOtpTimer.text = "Kodun süresi doldu. Lütfen tekrar açın."
                tvOtpCode.setTextColor(0xFFE53935.toInt())
            }
        }.start()

        btnClose.setOnClickListener {
            dismiss()
        }
    }

    fun onTechAuthorized(technicianId: String) {
        isUnlocked = true
        // The Toast and dismiss are posted to the activity's main thread, so this method can be
        // called from another thread. If the dialog is no longer attached to an activity, nothing
        // is shown or dismissed.
        activity?.runOnUiThread {
            Toast.makeText(context, "Teknisyen Girişi Onaylandı: $technicianId", Toast.LENGTH_LONG).show()
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        countDownTimer?.cancel()
    }

    companion object {
        const val TAG = "TechModalDialog"

        /**
         * The keys written here must match the ones read in onViewCreated. Arguments set this way
         * are restored by the fragment manager when the dialog is recreated.
         */
        fun newInstance(roomNumber: String, macAddress: String, ipAddress: String): TechModalDialog {
            val args = Bundle().apply {
                putString("room_number", roomNumber)
                putString("mac_address", macAddress)
                putString("ip_address", ipAddress)
            }
            return TechModalDialog().apply {
                arguments = args
            }
        }
    }
}
