/*
 * Checks both ways the launcher entry can start. A paired device starts MainActivity with the
 * multicast lock held and stays open. An unpaired one is handed to SetupWizardActivity and
 * finishes. The second test writes no preferences, so MainActivity finds no pairing.
 */
package com.hotel.hospitality

import android.content.Intent
import android.net.wifi.WifiManager
import com.hotel.hospitality.ui.MainActivity
import com.hotel.hospitality.ui.setup.SetupWizardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    /**
     * Asks the package manager which activity the launcher opens; !! fails the test when no
     * launcher entry is declared.
     */
    private fun launcherIntent(): Intent {
        val app = HospitalityApp.instance
        return app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    }

    @Test
    fun launcherStartsAppWithMulticastLockAndMainActivity() {
        pairDevice()
        val intent = launcherIntent()
        assertEquals(MainActivity::class.java.name, intent.component!!.className)

        val app = HospitalityApp.instance
        // The lock is a private field, read by reflection. It must already be held before any
        // activity is built, because only the launch intent has been resolved at this point.
        val lock = HospitalityApp::class.java.getDeclaredField("multicastLock")
            .apply { isAccessible = true }.get(app) as WifiManager.MulticastLock
        assertTrue(lock.isHeld)

        Robolectric.buildActivity(MainActivity::class.java, intent).setup().use {
            assertTrue(!it.get().isFinishing)
        }
    }

    @Test
    fun unpairedStartOpensSetupWizardAndFinishes() {
        // Without pairDevice the setup call itself must start the wizard and finish MainActivity.
        Robolectric.buildActivity(MainActivity::class.java, launcherIntent()).setup().use {
            val started = shadowOf(it.get()).nextStartedActivity
            assertEquals(SetupWizardActivity::class.java.name, started.component!!.className)
            assertTrue(it.get().isFinishing)
        }
    }
}
