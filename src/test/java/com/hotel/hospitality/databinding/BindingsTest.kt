/*
 * Inflates each generated view binding under the app theme and checks that its fields point at
 * views with the expected ids. It also checks that inflating with a parent attaches the row, and
 * that bind rejects a layout that lacks the binding's views.
 */
package com.hotel.hospitality.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.hotel.hospitality.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BindingsTest {

    /**
     * The themed context lets layouts that use theme attributes inflate, as they would inside an
     * activity.
     */
    private val inflater = LayoutInflater.from(
        ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_HospitalityTV))

    @Test
    fun everyBindingInflatesItsLayoutAndBindsItsViews() {
        val main = ActivityMainBinding.inflate(inflater)
        // The root view carries its own id, so the binding exposes it twice as the same object.
        assertSame(main.root, main.mainRoot)
        assertEquals(R.id.tv_clock, main.tvClock.id)
        assertEquals(R.id.card_source_local, ActivitySetupWizardBinding.inflate(inflater).cardSourceLocal.id)
        assertEquals(R.id.btn_close_tech_dialog, DialogTechModeBinding.inflate(inflater).btnCloseTechDialog.id)
        assertEquals(R.id.tv_welcome_subtitle, FragmentHomeBinding.inflate(inflater).tvWelcomeSubtitle.id)
        assertEquals(R.id.tif_player_view, FragmentLiveTvBinding.inflate(inflater).tifPlayerView.id)
        val parent = FrameLayout(inflater.context)
        // With attachToParent true, the row's root must become the parent's only child.
        val row = ItemChannelBinding.inflate(inflater, parent, true)
        assertSame(row.root, parent.getChildAt(0))
        assertEquals(R.id.tv_channel_badge, row.tvChannelBadge.id)
    }

    @Test(expected = NullPointerException::class)
    fun bindRefusesALayoutWithoutItsViews() {
        // Generated bind throws NullPointerException for the first required view it cannot find in
        // the given tree.
        FragmentHomeBinding.bind(inflater.inflate(R.layout.item_channel, null))
    }
}
