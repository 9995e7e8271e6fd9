/*
 * Checks how VideoPlayerManager chooses and plays a channel's stream through the player of an
 * attached PlayerView. The order of URL choice is checked, as are logging and keeping the last
 * item when no URL exists, stopping for a coax tune unless IP is forced, and re-preparing after a
 * playback error. Results are read from the view's player and from the PlayerManager log tag.
 */
package com.hotel.hospitality.player

import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import com.hotel.hospitality.data.model.Channel
import com.hotel.hospitality.data.model.CoaxRFConfig
import com.hotel.hospitality.data.model.StreamEndpoints
import com.hotel.hospitality.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class VideoPlayerManagerTest {

    private val manager = VideoPlayerManager(RuntimeEnvironment.getApplication())
    /**
     * attachPlayerView puts the manager's player into the view, so the test can read playback
     * state from the view's player.
     */
    private val player: Player = PlayerView(RuntimeEnvironment.getApplication())
        .also { manager.attachPlayerView(it) }.player!!

    private val udp = "udp://@127.0.0.1:1234"
    private val ts = "http://127.0.0.1:9/live.ts"
    private val hls = "http://127.0.0.1:9/live/index.m3u8"

    /**
     * The endpoints are passed by position in the order multicast, HTTP TS, HLS, coax.
     */
    private fun channel(multicast: String?, tsUrl: String?, hlsUrl: String?, coax: CoaxRFConfig? = null) =
        Channel("ch-1", 1, "TRT 1 HD", null, "General", "multicast",
            StreamEndpoints(multicast, tsUrl, hlsUrl, coax), "online", false, null)

    private fun playing() = player.currentMediaItem?.localConfiguration?.uri?.toString()

    /**
     * Counts log lines by prefix, so a test can assert how many times a branch ran.
     */
    private fun logged(prefix: String) = ShadowLog.getLogsForTag("PlayerManager").count { it.msg.startsWith(prefix) }

    @After
    fun release() = manager.release()

    @Test
    fun playsTheFirstUrlInMulticastHlsHttpTsOrder() {
        manager.playChannel(channel(udp, ts, hls))
        assertEquals(udp, playing())
        manager.playChannel(channel(null, ts, hls))
        assertEquals(hls, playing())
        manager.playChannel(channel(null, ts, null))
        assertEquals(ts, playing())
        // With no URL at all the previous item stays loaded, and the branch logs exactly once.
        manager.playChannel(channel(null, null, null))
        assertEquals(ts, playing())
        assertEquals(1, logged("No playable stream URL"))
        // After release the view keeps its old player, which no later playChannel call reloads; it
        // still holds the TS item.
        manager.release()
        manager.playChannel(channel(udp, null, null))
        assertEquals(ts, playing())
    }

    @Test
    fun coaxStopsTheIpPlayerUnlessIpIsForced() {
        val coax = channel(udp, null, null, CoaxRFConfig(474000, 101))
        manager.playChannel(channel(null, ts, null))
        manager.playChannel(coax)
        // A coax config sends the tune to the RF path, so the IP player is stopped to IDLE and the
        // frequency and service id are logged.
        assertEquals(Player.STATE_IDLE, player.playbackState)
        assertEquals(1, logged("Coax RF Hybrid Tune: Freq=474000kHz, SID=101"))
        manager.playChannel(coax, forceIP = true)
        assertEquals(udp, playing())
    }

    @Test
    fun aPlaybackErrorPreparesAgain() {
        manager.playChannel(channel(null, ts, null))
        // A single playChannel call must produce at least two error logs. This only happens if the
        // manager prepares again after the first error.
        waitFor(stepMillis = 100) { logged("Playback Error") >= 2 }
    }
}
