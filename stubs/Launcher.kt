// STAND-IN: the TV's launcher and the hotel's operator, with Robolectric as the host. It starts
// the app from the manifest's launcher intent with the PMS stand-in on 127.0.0.1, follows every
// activity the app starts, and plays a steps file (see README), printing what the screen shows
// and writing a PNG of it after each step. Run by stubs/start, not by the test command.
package stubs

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.test.platform.app.InstrumentationRegistry
import com.hotel.hospitality.R
import com.hotel.hospitality.ui.MainActivity
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowViewRootImpl

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher {

    private val pms = PmsServer()
    private lateinit var top: ActivityController<out Activity>
    private var nextMode: MainActivity.OperationMode? = null
    private var toastsShown = 0
    private val screens = File("target/screens").apply { deleteRecursively(); mkdirs() }

    @Test
    fun run() {
        val steps = File(System.getProperty("steps") ?: error("no steps file: -Dsteps=FILE")).readLines()
            .map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }
        pms.start()
        // A TV has no touchscreen, so its windows are never in touch mode and D-pad focus holds.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("hospitality_setup", Context.MODE_PRIVATE).edit()
            .putString("server_url", pms.url).commit()
        open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        show(0, "launch")
        steps.forEachIndexed { i, step ->
            perform(step)
            follow()
            show(i + 1, step)
        }
        top.close()
        pms.shutdown()
    }

    private fun open(intent: Intent) {
        val controller = Robolectric.buildActivity(
            Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
        val main = controller.get() as? MainActivity
        if (main != null && nextMode != null) {
            main.operationMode = nextMode!!
            nextMode = null
        }
        top = controller.setup()
        follow()
    }

    /** Opens whatever the top activity started, and drops the top activity once it finished. */
    private fun follow() {
        val current = top
        val next = shadowOf(current.get()).nextStartedActivity ?: return
        open(next)
        if (current.get().isFinishing) current.close()
    }

    private fun perform(step: String) {
        val words = step.split(" ")
        val rest = step.substringAfter(" ", "")
        when (words[0]) {
            "key" -> press(KeyEvent.keyCodeFromString(words[1]))
            "mode" -> nextMode = MainActivity.OperationMode.valueOf(words[1])
            "wait" -> run(words[1].toInt() * 1000)
            "confirm" -> pms.confirm(pairingCodeOnScreen(), words[1], rest.substringAfter(" "))
            "checkin" -> pms.push("EVENT_CHECK_IN", "guest_name" to rest, "language" to "tr")
            "wipe" -> pms.push("EVENT_WIPE_GUEST_DATA")
            "alert" -> rest.split("|").let {
                pms.push("EVENT_EMERGENCY_ALERT", "title" to it[0].trim(), "message" to it.getOrElse(1) { "" }.trim(),
                    "level" to "CRITICAL")
            }
            "order" -> pms.push("EVENT_ORDER_STATUS", "order_id" to words[1], "status" to rest.substringAfter(" "))
            "techauth" -> pms.push("EVENT_TECH_AUTH_SUCCESS", "technician_id" to words[1])
            else -> error("unknown step: $step")
        }
        run(300)
    }

    /** Runs the app for about [millis]: real time for the sockets and players, and the looper's. */
    private fun run(millis: Int) = repeat(millis / 10) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(10)
    }

    /** Sends the key the way the remote's does, through the focused window's input stages. */
    private fun press(keyCode: Int) {
        val root = (dialog()?.window ?: top.get().window).decorView.viewRootImpl
        Shadow.extract<ShadowViewRootImpl>(root).callWindowFocusChanged(true)
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) root.dispatchInputEvent(KeyEvent(action, keyCode))
    }

    private fun pairingCodeOnScreen() =
        top.get().findViewById<TextView>(R.id.tv_pairing_code)!!.text.toString().replace(" ", "")

    private fun dialog(): Dialog? = (top.get() as? FragmentActivity)?.supportFragmentManager?.fragments
        ?.filterIsInstance<DialogFragment>()?.firstNotNullOfOrNull { it.dialog?.takeIf { d -> d.isShowing } }

    private fun show(number: Int, step: String) {
        val activity = top.get()
        val dialog = dialog()
        println("== $step")
        println("[${activity.javaClass.simpleName}] " + texts(activity.window.decorView).joinToString(" | "))
        dialog?.let { println("[dialog] " + texts(it.window!!.decorView).joinToString(" | ")) }
        if (ShadowToast.shownToastCount() > toastsShown) println("[toast] " + ShadowToast.getTextOfLatestToast())
        toastsShown = ShadowToast.shownToastCount()
        val root = (dialog?.window ?: activity.window).decorView
        val png = File(screens, "%02d.png".format(number))
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("[screen] $png")
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
