/*
 * Tests the live TV screen that a freshly paired MainActivity shows first. Each test gets a new
 * activity from @Before and closes it in @After. Tests inspect the player's current media URI and
 * the banner and channel-list views. Keys go in through the press helper, except in one test,
 * which dispatches KeyEvents through the window's ViewRootImpl as a remote would. The channel list
 * holds three channels, channel steps wrap at both ends, and Back closes an open list before it
 * returns to HomeFragment.
 */
package com.hotel.hospitality.ui.tv

import android.os.Looper
import android.view.KeyEvent
import android.view.KeyEvent.KEYCODE_BACK
import android.view.KeyEvent.KEYCODE_CHANNEL_DOWN
import android.view.KeyEvent.KEYCODE_CHANNEL_UP
import android.view.KeyEvent.KEYCODE_DPAD_CENTER
import android.view.KeyEvent.KEYCODE_DPAD_DOWN
import android.view.KeyEvent.KEYCODE_DPAD_UP
import android.view.KeyEvent.KEYCODE_ENTER
import android.view.View
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import com.hotel.hospitality.R
import com.hotel.hospitality.pairDevice
import com.hotel.hospitality.press
import com.hotel.hospitality.shown
import com.hotel.hospitality.startMain
import com.hotel.hospitality.text
import com.hotel.hospitality.ui.MainActivity
import com.hotel.hospitality.ui.home.HomeFragment
import com.hotel.hospitality.view
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowViewRootImpl

@RunWith(RobolectricTestRunner::class)
class LiveTvFragmentTest {

    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()

    @Before
    fun start() {
        pairDevice()
        controller = startMain()
    }

    @After
    fun close() = controller.close()

    /**
     * Each !! makes a missing player, media item or local configuration fail the test at that
     * point. The result is the URI of the channel now playing.
     */
    private fun playing() = activity.view<PlayerView>(R.id.exo_player_view).player!!
        .currentMediaItem!!.localConfiguration!!.uri.toString()

    /**
     * The drawer's visibility is how these tests tell whether the channel list is open.
     */
    private fun drawer() = activity.view<View>(R.id.channel_drawer)

    @Test
    fun startsFullScreenOnChannelOneWithBannerThatHidesAfterFiveSeconds() {
        assertTrue(activity.shown() is LiveTvFragment)
        assertEquals("udp://@239.255.1.1:1234", playing())
        assertEquals("01", activity.text(R.id.osd_channel_number))
        assertEquals("TRT 1 HD", activity.text(R.id.osd_channel_name))
        assertEquals("MULTICAST", activity.text(R.id.osd_source_badge))
        assertTrue(activity.text(R.id.osd_now_program).startsWith("Şu An:"))
        assertTrue(activity.text(R.id.osd_next_program).startsWith("Sonraki:"))
        val banner = activity.view<View>(R.id.osd_banner)
        // The banner is checked at 4900 ms and again 100 ms later, at 5 s. This pins its hide
        // timeout to that 100 ms window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900))
        assertEquals(View.VISIBLE, banner.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(View.GONE, banner.visibility)
    }

    @Test
    fun channelKeysStepAndWrapAtBothEnds() {
        // Down-type keys step back and up-type keys step forward, wrapping over the three
        // channels. From 01, DPAD_DOWN gives 03, CHANNEL_UP gives 01, two DPAD_UPs give 02 then
        // 03, one more DPAD_UP wraps to 01, and CHANNEL_DOWN wraps to 03.
        press(activity, KEYCODE_DPAD_DOWN)
        assertEquals("03", activity.text(R.id.osd_channel_number))
        assertEquals("udp://@239.255.1.3:1234", playing())
        press(activity, KEYCODE_CHANNEL_UP)
        assertEquals("01", activity.text(R.id.osd_channel_number))
        press(activity, KEYCODE_DPAD_UP, KEYCODE_DPAD_UP)
        assertEquals("BBC World News", activity.text(R.id.osd_channel_name))
        press(activity, KEYCODE_DPAD_UP)
        assertEquals("01", activity.text(R.id.osd_channel_number))
        press(activity, KEYCODE_CHANNEL_DOWN)
        assertEquals("03", activity.text(R.id.osd_channel_number))
    }

    @Test
    fun okOpensTheChannelListAndAPickedRowPlaysAndClosesIt() {
        press(activity, KEYCODE_DPAD_CENTER)
        assertEquals(View.VISIBLE, drawer().visibility)
        val rows = activity.view<RecyclerView>(R.id.rv_channels)
        // The RecyclerView only creates rows during layout, so the test measures and lays it out
        // by hand. measure(0, 0) uses UNSPECIFIED specs, and 320×600 leaves room for all three
        // rows, which the next line counts.
        rows.measure(0, 0); rows.layout(0, 0, 320, 600)
        assertEquals(3, rows.childCount)
        val second = rows.getChildAt(1)
        assertEquals("02", second.findViewById<android.widget.TextView>(R.id.tv_channel_num)!!.text.toString())
        assertEquals("News", second.findViewById<android.widget.TextView>(R.id.tv_channel_badge)!!.text.toString())
        second.performClick()
        assertEquals("TRT Haber HD", activity.text(R.id.osd_channel_name))
        assertEquals(View.GONE, drawer().visibility)
        // ENTER acts like DPAD_CENTER, toggling the list open and then closed.
        press(activity, KEYCODE_ENTER)
        assertEquals(View.VISIBLE, drawer().visibility)
        press(activity, KEYCODE_ENTER)
        assertEquals(View.GONE, drawer().visibility)
    }

    @Test
    fun theOpenListTakesTheRemotesArrowsAndBack() {
        val root = activity.window.decorView.viewRootImpl
        // Marking the window focused lets the keys dispatched below go through the view root's
        // input stages as on a real device.
        Shadow.extract<ShadowViewRootImpl>(root).callWindowFocusChanged(true)
        fun remote(keyCode: Int) {
            // Each key is sent as a down and then an up event, and idle() runs whatever work they
            // posted before the next assertion.
            for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) root.dispatchInputEvent(KeyEvent(action, keyCode))
            shadowOf(Looper.getMainLooper()).idle()
        }
        remote(KEYCODE_DPAD_CENTER)
        // With the list open, DPAD_DOWN moves within the list instead of changing the channel, so
        // the banner still shows 01.
        remote(KEYCODE_DPAD_DOWN)
        assertEquals("01", activity.text(R.id.osd_channel_number))
        // CENTER on the now-selected second row plays that channel and closes the list.
        remote(KEYCODE_DPAD_CENTER)
        assertEquals("TRT Haber HD", activity.text(R.id.osd_channel_name))
        assertEquals(View.GONE, drawer().visibility)
        remote(KEYCODE_DPAD_CENTER)
        // With the list open, Back only closes it, and the live TV screen stays shown.
        remote(KEYCODE_BACK)
        assertEquals(View.GONE, drawer().visibility)
        assertTrue(activity.shown() is LiveTvFragment)
        // onBackPressed, which Back reaches when the root lacks focus, goes Home too.
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.shown() is HomeFragment)
    }

    @Test
    fun backClosesTheListElseGoesHome() {
        // CENTER opens the list, and Back then closes it without leaving the screen.
        press(activity, KEYCODE_DPAD_CENTER, KEYCODE_BACK)
        assertEquals(View.GONE, drawer().visibility)
        assertTrue(activity.shown() is LiveTvFragment)
        // With the list closed, Back leaves live TV for HomeFragment.
        press(activity, KEYCODE_BACK)
        assertTrue(activity.shown() is HomeFragment)
    }
}
