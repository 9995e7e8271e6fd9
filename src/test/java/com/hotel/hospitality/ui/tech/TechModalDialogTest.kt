/*
 * Checks the technician dialog that MainActivity opens when keys 1, 1, 9, 9 are pressed in order
 * on a device paired before each test. Timers are tested by advancing the main looper's clock
 * instead of waiting. One test covers the dialog's contents, its one-instance limit, the code's
 * 120-second expiry and closing it. The other covers a wrong key blocking the sequence until three
 * seconds pass without keys.
 */
package com.hotel.hospitality.ui.tech

import android.app.Dialog
import android.os.Looper
import android.view.KeyEvent.KEYCODE_1
import android.view.KeyEvent.KEYCODE_9
import android.widget.TextView
import com.hotel.hospitality.R
import com.hotel.hospitality.pairDevice
import com.hotel.hospitality.press
import com.hotel.hospitality.startMain
import com.hotel.hospitality.ui.MainActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TechModalDialogTest {

    @Before
    fun pair() { pairDevice() }

    /**
     * This counts TechModalDialog fragments rather than visible windows, so a second dialog would
     * show as size 2 even if it were stacked behind the first.
     */
    private fun dialogs(activity: MainActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<TechModalDialog>()

    private fun Dialog.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    @Test
    fun secretKeysOpenOneFullScreenDialogWithACodeThatExpires() {
        startMain().use { controller ->
            val activity = controller.get()
            press(activity, KEYCODE_1, KEYCODE_1, KEYCODE_9, KEYCODE_9)
            val dialog = dialogs(activity).single().requireDialog()
            assertTrue(dialog.isShowing)
            assertEquals("MAC: 00:1A:79:B8:3A:42 | IP: 192.168.1.104", dialog.text(R.id.tv_tech_diag_mac))
            assertTrue(dialog.text(R.id.tv_tech_diag_room).startsWith("Oda: 512 |"))
            assertTrue(dialog.text(R.id.tv_tech_diag_signal).startsWith("LAN:"))
            val code = dialog.findViewById<TextView>(R.id.tv_otp_code)!!
            assertTrue(code.text.matches(Regex("\\d{3} \\d{3}")))
            // The regex accepts 119 or 120, so the check does not depend on whether one countdown
            // tick has already run.
            assertTrue(dialog.text(R.id.tv_otp_timer).matches(Regex("Kalan Süre: 1(19|20) saniye")))

            // The dialog is opened directly and then by the key sequence. The count stays 1, so
            // neither path adds a second dialog while one is open.
            activity.showTechnicianDialog()
            press(activity, KEYCODE_1, KEYCODE_1, KEYCODE_9, KEYCODE_9)
            assertEquals(1, dialogs(activity).size)

            // This advances the paused looper clock by the full 120 seconds, which runs every
            // countdown callback posted in that span.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120))
            assertEquals("Kodun süresi doldu. Lütfen tekrar açın.", dialog.text(R.id.tv_otp_timer))
            // 0xFFE53935 exceeds Int.MAX_VALUE, so Kotlin types it as Long. toInt() keeps its bits
            // for comparison with the Int colour.
            assertEquals(0xFFE53935.toInt(), code.currentTextColor)

            dialog.findViewById<TextView>(R.id.btn_close_tech_dialog)!!.performClick()
            // This runs the dismissal's pending fragment transaction before the fragments are
            // counted.
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(dialogs(activity).isEmpty())
        }
    }

    @Test
    fun aWrongKeyBlocksTheSequenceUntilThreeQuietSeconds() {
        startMain().use { controller ->
            val activity = controller.get()
            // A 9 arriving after one 1 breaks the sequence. The valid 1, 1, 9, 9 right after it
            // must still be ignored.
            press(activity, KEYCODE_1, KEYCODE_9, KEYCODE_1, KEYCODE_1, KEYCODE_9, KEYCODE_9)
            assertTrue(dialogs(activity).isEmpty())
            // 2900 ms is 100 ms short of the three-second block, so the next sequence is still
            // ignored.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900))
            press(activity, KEYCODE_1, KEYCODE_1, KEYCODE_9, KEYCODE_9)
            assertTrue(dialogs(activity).isEmpty())
            // Three full seconds now pass with no key, after which the sequence opens exactly one
            // dialog.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            press(activity, KEYCODE_1, KEYCODE_1, KEYCODE_9, KEYCODE_9)
            assertEquals(1, dialogs(activity).size)
        }
    }
}
