package com.hotel.hospitality.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.hotel.hospitality.R
import com.hotel.hospitality.ui.MainActivity

/**
 * Home screen shown inside MainActivity; greeting and ticker can be pushed in later through the
 * public update methods.
 */
class HomeFragment : Fragment() {

    /**
     * Nullable because the views exist only between onViewCreated and onDestroyView; updates
     * outside that window are silently dropped.
     */
    private var tvGreeting: TextView? = null
    private var tvFacilityInfo: TextView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tvGreeting = view.findViewById(R.id.tv_guest_greeting)
        tvFacilityInfo = view.findViewById(R.id.tv_facility_info)

        // Lookups are typed nullable so a layout without one of the cards skips that binding
        // instead of throwing.
        val cardLiveTv = view.findViewById<FrameLayout?>(R.id.card_live_tv)
        val cardInfoChannel = view.findViewById<FrameLayout?>(R.id.card_info_channel)
        val cardTvGuide = view.findViewById<FrameLayout?>(R.id.card_tv_guide)

        // Update greeting based on active guest session
        val activity = activity as? MainActivity
        val guestName = activity?.currentGuestName
        updateGreeting(guestName)

        // Navigation Bindings
        cardLiveTv?.setOnClickListener { activity?.navigateToLiveTv() }
        // All three cards currently open the same live TV screen.
        cardInfoChannel?.setOnClickListener { activity?.navigateToLiveTv() }
        cardTvGuide?.setOnClickListener { activity?.navigateToLiveTv() }

        // Auto focus on first menu item for Android TV D-Pad navigation
        cardLiveTv?.requestFocus()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The activity keeps this fragment for reuse after its views are gone; dropping them
        // frees the old hierarchy.
        tvGreeting = null
        tvFacilityInfo = null
    }

    fun updateGreeting(guestName: String?) {
        // Null, empty and whitespace-only names all fall back to the plain greeting without a
        // name.
        if (guestName.isNullOrBlank()) {
            tvGreeting?.text = "Hoş Geldiniz"
        } else {
            tvGreeting?.text = "Hoş Geldiniz, Sayın $guestName"
        }
    }

    /**
     * Text replaces whatever was shown; calls made before the view exists are ignored.
     */
    fun updateFacilityTicker(tickerText: String) {
        tvFacilityInfo?.text = tickerText
    }
}
