/*
 * Exercises MainActivity's room screen and volume rules. The first test checks the brand, room
 * badge, licence warning, clock updates and the start volume. The volume tests compare against
 * fractions of the music stream's maximum, truncated by toInt: with a max of 15 the 70% limit is
 * 10, 25% is 3, 40% is 6 and 50% is 7. The last test checks that Back at the root never closes the
 * activity.
 */
package com.hotel.hospitality.ui

import android.media.AudioManager
import android.os.Looper
import android.widget.TextView
import com.hotel.hospitality.R
import android.view.KeyEvent
import com.hotel.hospitality.pairDevice
import com.hotel.hospitality.player.VolumeManager
import com.hotel.hospitality.press
import com.hotel.hospitality.shown
import com.hotel.hospitality.startMain
import com.hotel.hospitality.text
import com.hotel.hospitality.ui.home.HomeFragment
import com.hotel.hospitality.ui.tv.LiveTvFragment
import com.hotel.hospitality.view
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun pairedMainScreenShowsBrandRoomClockLicenceWarningAndStartVolume() {
        pairDevice()
        startMain().use { controller ->
            val activity = controller.get()
            assertEquals("GRAND ADA", activity.text(R.id.tv_hotel_brand))
            assertEquals("Oda 512", activity.text(R.id.tv_room_badge))
            // pairDevice stores is_licensed false, so the start must warn about the licence.
            assertTrue(ShadowToast.getTextOfLatestToast().contains("lisans"))

            val clock = activity.view<TextView>(R.id.tv_clock)
            // Cleared first, so the check below only passes if the clock writes again within one
            // second of looper time.
            clock.text = ""
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertTrue(clock.text.matches(Regex("\\d{2}:\\d{2}")))

            assertEquals((audio().getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.25f).toInt(), music())
        }
    }

    private fun audio() = RuntimeEnvironment.getApplication().getSystemService(AudioManager::class.java)
    private fun music() = audio().getStreamVolume(AudioManager.STREAM_MUSIC)
    private fun setMusic(volume: Int) = audio().setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)

    @Test
    fun volumeKeysClampMusicToSeventyPercentAndNeverRaiseIt() {
        pairDevice()
        startMain().use { controller ->
            val max = audio().getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            setMusic(max)
            press(controller.get(), KeyEvent.KEYCODE_VOLUME_UP)
            // Pressing volume up at max lowers the stream to the limit instead of raising it.
            assertEquals((max * 0.7f).toInt(), music())
            setMusic(2)
            press(controller.get(), KeyEvent.KEYCODE_VOLUME_DOWN)
            // A volume below the limit is left untouched by volume down.
            assertEquals(2, music())
        }
    }

    @Test
    fun commercialSettingsChangeBothLimitsAndApplyTheStartVolume() {
        val volume = VolumeManager(RuntimeEnvironment.getApplication())
        val max = audio().getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // No activity is needed: the 40% start volume is applied at once, and the 50% limit
        // replaces the default 70%.
        volume.applyCommercialSettings(maxPercent = 50, defaultVolume = 40)
        assertEquals((max * 0.4f).toInt(), music())
        setMusic(max)
        volume.enforceVolumeLimit()
        assertEquals((max * 0.5f).toInt(), music())
    }

    @Test
    fun backAtTheRootShowsTheMenuToastAndKeepsTheActivity() {
        pairDevice()
        startMain(MainActivity.OperationMode.FULL_IPTV_HOSPITALITY).use { controller ->
            press(controller.get(), KeyEvent.KEYCODE_BACK)
            assertEquals("Ana Menü", ShadowToast.getTextOfLatestToast())
            assertFalse(controller.get().isFinishing)

            // Home -> Live TV -> Back -> Back ends on Home, with the same toast.
            ShadowToast.reset()
            // DPAD_CENTER acts on the live TV card, which has focus when Home opens.
            press(controller.get(), KeyEvent.KEYCODE_DPAD_CENTER)
            assertTrue(controller.get().shown() is LiveTvFragment)
            // The first Back leaves Live TV; the second is a root Back, which shows the toast
            // again. ShadowToast.reset above keeps the first toast from satisfying this check.
            press(controller.get(), KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_BACK)
            assertTrue(controller.get().shown() is HomeFragment)
            assertEquals("Ana Menü", ShadowToast.getTextOfLatestToast())
            assertFalse(controller.get().isFinishing)
        }
    }
}
