/*
 * Checks what HomeFragment shows inside MainActivity in hospitality mode. It starts with the
 * generic greeting and the live TV card focused. Each of the three cards opens LiveTvFragment, and
 * returning home rebuilds the greeting from the activity's currentGuestName. The facility ticker
 * text can be set directly.
 */
package com.hotel.hospitality.ui.home

import android.view.View
import com.hotel.hospitality.R
import com.hotel.hospitality.pairDevice
import com.hotel.hospitality.shown
import com.hotel.hospitality.startMain
import com.hotel.hospitality.text
import com.hotel.hospitality.ui.MainActivity.OperationMode.FULL_IPTV_HOSPITALITY
import com.hotel.hospitality.ui.tv.LiveTvFragment
import com.hotel.hospitality.view
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    @Test
    fun greetsTheGuestAndEveryCardOpensLiveTv() {
        pairDevice()
        startMain(FULL_IPTV_HOSPITALITY).use { controller ->
            val activity = controller.get()
            assertEquals("Hoş Geldiniz", activity.text(R.id.tv_guest_greeting))
            assertTrue(activity.view<View>(R.id.card_live_tv).isFocused)

            // Set without a check-in event, so the greeting can only come from the name stored on
            // the activity when Home is shown again.
            activity.currentGuestName = "Ayşe Yılmaz"
            for (card in listOf(R.id.card_live_tv, R.id.card_info_channel, R.id.card_tv_guide)) {
                activity.view<View>(card).performClick()
                shadowOf(activity.mainLooper).idle()
                assertTrue(activity.shown() is LiveTvFragment)
                activity.navigateToHome()
                shadowOf(activity.mainLooper).idle()
                assertEquals("Hoş Geldiniz, Sayın Ayşe Yılmaz", activity.text(R.id.tv_guest_greeting))
            }

            (activity.shown() as HomeFragment)
                .updateFacilityTicker("Havuz 08:00-20:00 açık")
            // updateFacilityTicker writes the text as given into tv_facility_info.
            assertEquals("Havuz 08:00-20:00 açık", activity.text(R.id.tv_facility_info))
        }
    }
}
