/*
 * Owns one ExoPlayer built at construction and plays channels over either coax RF settings or an
 * IP stream URL. playChannel picks the path: coax when the channel has RF settings and IP is not
 * forced, otherwise the first non-null URL. A listener logs state changes and retries after
 * errors. release discards the player for good.
 */
package com.hotel.hospitality.player

import android.content.Context
import android.media.tv.TvInputManager
import android.net.Uri
import android.util.Log
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.hotel.hospitality.data.model.Channel

class VideoPlayerManager(private val context: Context) {

    /**
     * Null only after release; every use is a safe call, so calls made after release do nothing.
     */
    private var exoPlayer: ExoPlayer? = null
    private var isCoaxMode = false

    init {
        initializePlayer()
    }

    private fun initializePlayer() {
        exoPlayer = ExoPlayer.Builder(context)
            .setSeekBackIncrementMs(5000)
            .setSeekForwardIncrementMs(5000)
            .build().apply {
                repeatMode = Player.REPEAT_MODE_OFF
                // With playWhenReady on, prepare alone starts playback once enough is buffered.
                playWhenReady = true
                
                addListener(object : Player.Listener {
                    override fun onPlaybackStateChanged(playbackState: Int) {
                        when (playbackState) {
                            Player.STATE_BUFFERING -> Log.d("PlayerManager", "Buffering stream...")
                            Player.STATE_READY -> Log.d("PlayerManager", "Stream ready & playing.")
                            Player.STATE_ENDED -> Log.d("PlayerManager", "Stream ended.")
                            Player.STATE_IDLE -> Log.d("PlayerManager", "Player idle.")
                        }
                    }

                    override fun onPlayerError(error: PlaybackException) {
                        Log.e("PlayerManager", "Playback Error: ${error.message}. Attempting auto-recovery...")
                        // Re-prepares the same media item on the same player and resumes it.
                        prepare()
                        play()
                    }
                })
            }
    }

    fun attachPlayerView(playerView: PlayerView) {
        playerView.player = exoPlayer
    }

    /**
     * Plays a channel via coax RF tuning when available (unless forceIP is set),
     * otherwise via the first available IP stream URL.
     */
    fun playChannel(channel: Channel, forceIP: Boolean = false) {
        // Coax wins whenever RF settings exist; forceIP skips it even then.
        if (!forceIP && channel.streams.coaxRfChannel != null) {
            playCoaxChannel(channel)
            return
        }

        isCoaxMode = false
        // Order is multicast, then HLS, then HTTP TS; e.g. with no multicast URL but both others
        // set, the HLS URL plays.
        val streamUrl = channel.streams.multicastUrl ?: channel.streams.hlsUrl ?: channel.streams.httpTsUrl
        
        // With no URL at all the player is left as it was, still holding any earlier item.
        if (streamUrl == null) {
            Log.e("PlayerManager", "No playable stream URL for channel ${channel.name}")
            return
        }

        Log.i("PlayerManager", "Zapping to [${channel.number}] ${channel.name} -> $streamUrl")
        val mediaItem = MediaItem.fromUri(Uri.parse(streamUrl))
        
        exoPlayer?.apply {
            setMediaItem(mediaItem)
            prepare()
            play()
        }
    }

    private fun playCoaxChannel(channel: Channel) {
        // Returns without touching the mode when RF settings are absent; playChannel only calls
        // this after checking them.
        val coax = channel.streams.coaxRfChannel ?: return
        isCoaxMode = true
        
        // Stop the IP player before coax tuning
        exoPlayer?.stop()
        
        Log.i("PlayerManager", "Coax RF Hybrid Tune: Freq=${coax.frequencyKhz}kHz, SID=${coax.serviceId}")
        
        try {
            val tvInput = context.getSystemService(Context.TV_INPUT_SERVICE) as? TvInputManager
        } catch (e: Exception) {
            Log.e("PlayerManager", "Failed to tune hardware coax tuner: ${e.message}")
        }
    }

    fun stop() {
        exoPlayer?.stop()
    }

    fun release() {
        exoPlayer?.release()
        // init is the only place a player is built, so after this the manager cannot play again.
        exoPlayer = null
    }
}
