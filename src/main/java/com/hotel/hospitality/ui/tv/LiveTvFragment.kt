/*
 * Plays a fixed channel list full screen through VideoPlayerManager and lets the remote hop
 * channels, open a channel list, or return home. onViewCreated binds the views and creates the
 * player manager attached to the PlayerView. It then loads the channels, which starts channel 0,
 * builds the list, and routes key-down events from the focused root view to handleKeyEvent. Every
 * channel change goes through playChannel, which records currentChannelIndex, hands the channel to
 * the manager and shows an OSD banner that a handler callback hides five seconds later.
 * onDestroyView cancels any pending hide and releases the player.
 */
package com.hotel.hospitality.ui.tv

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hotel.hospitality.R
import com.hotel.hospitality.data.model.Channel
import com.hotel.hospitality.data.model.StreamEndpoints
import com.hotel.hospitality.player.VideoPlayerManager
import com.hotel.hospitality.ui.MainActivity
import android.media.tv.TvView

class LiveTvFragment : Fragment() {

    /**
     * Assigned in onViewCreated. playChannel and onDestroyView read it, so calling them before
     * onViewCreated throws an uninitialized-property exception.
     */
    private lateinit var playerManager: VideoPlayerManager
    private var exoPlayerView: PlayerView? = null
    private var tifPlayerView: TvView? = null

    private var osdBanner: LinearLayout? = null
    private var channelDrawer: LinearLayout? = null
    private var layoutSignalWaiting: LinearLayout? = null

    private var osdChannelNum: TextView? = null
    private var osdChannelName: TextView? = null
    private var osdNowProgram: TextView? = null
    private var osdNextProgram: TextView? = null
    private var osdSourceBadge: TextView? = null

    /**
     * Bound to the main looper so the hide callback runs on the UI thread.
     */
    private val osdHandler = Handler(Looper.getMainLooper())
    /**
     * A single Runnable instance is used so that removeCallbacks can cancel the previously
     * scheduled hide.
     */
    private val hideOsdRunnable = Runnable {
        osdBanner?.visibility = View.GONE
    }

    private var channels = listOf<Channel>()
    /**
     * Position in channels of the channel now playing; nextChannel and prevChannel step from it.
     */
    private var currentChannelIndex = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_live_tv, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        exoPlayerView = view.findViewById(R.id.exo_player_view)
        tifPlayerView = view.findViewById(R.id.tif_player_view)
        osdBanner = view.findViewById(R.id.osd_banner)
        channelDrawer = view.findViewById(R.id.channel_drawer)
        layoutSignalWaiting = view.findViewById(R.id.layout_signal_waiting)

        osdChannelNum = view.findViewById(R.id.osd_channel_number)
        osdChannelName = view.findViewById(R.id.osd_channel_name)
        osdNowProgram = view.findViewById(R.id.osd_now_program)
        osdNextProgram = view.findViewById(R.id.osd_next_program)
        osdSourceBadge = view.findViewById(R.id.osd_source_badge)

        // Instantiate Video Player manager
        playerManager = VideoPlayerManager(requireContext()).apply {
            exoPlayerView?.let { attachPlayerView(it) }
        }

        // Load Channels
        loadInitialChannels()

        // Must run after loadInitialChannels. The adapter keeps the list it receives here, and
        // channels is replaced with a new list during loading, so an earlier call would give the
        // adapter the empty list.
        setupChannelDrawer(view)

        // Bind D-Pad focus listener
        view.isFocusableInTouchMode = true
        // The root view must be focusable and focused, or its key listener receives no D-pad
        // events.
        view.requestFocus()
        // Only ACTION_DOWN reaches handleKeyEvent, and ACTION_UP returns false (not consumed).
        // Holding a key sends repeated ACTION_DOWN events, each of which hops one channel.
        view.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                handleKeyEvent(keyCode)
            } else false
        }
    }

    private fun loadInitialChannels() {
        // Hardcoded demo channel list
        channels = listOf(
            Channel(
                "ch-1",
                1,
                "TRT 1 HD",
                null,
                "General",
                "multicast",
                StreamEndpoints(
                    "udp://@239.255.1.1:1234",
                    "http://192.168.1.10:8080/live/ch-1.ts",
                    "http://192.168.1.10:8080/live/ch-1/index.m3u8",
                    null
                ),
                "online",
                false,
                null
            ),
            Channel(
                "ch-2",
                2,
                "TRT Haber HD",
                null,
                "News",
                "multicast",
                StreamEndpoints(
                    "udp://@239.255.1.2:1234",
                    "http://192.168.1.10:8080/live/ch-2.ts",
                    "http://192.168.1.10:8080/live/ch-2/index.m3u8",
                    null
                ),
                "online",
                false,
                null
            ),
            Channel(
                "ch-3",
                3,
                "BBC World News",
                null,
                "International",
                "multicast",
                StreamEndpoints(
                    "udp://@239.255.1.3:1234",
                    "http://192.168.1.10:8080/live/ch-3.ts",
                    "http://192.168.1.10:8080/live/ch-3/index.m3u8",
                    null
                ),
                "online",
                false,
                null
            )
        )

        // Guards playChannel(0) so an empty list starts nothing.
        if (channels.isNotEmpty()) {
            playChannel(0)
        }
    }

    private fun setupChannelDrawer(rootView: View) {
        val rvChannels = rootView.findViewById<RecyclerView>(R.id.rv_channels)
        rvChannels.layoutManager = LinearLayoutManager(context)
        // A row click plays that row's channel and closes the list, which returns focus handling
        // to the root view.
        rvChannels.adapter = ChannelAdapter(channels) { index ->
            playChannel(index)
            channelDrawer?.visibility = View.GONE
        }
    }

    fun playChannel(index: Int) {
        // Out-of-range indexes are ignored without changing the current channel or the OSD.
        if (index < 0 || index >= channels.size) return
        currentChannelIndex = index
        val ch = channels[index]

        // Trigger playback manager routines
        playerManager.playChannel(ch)

        // Show OSD overlay information layer
        showOsd(ch)
    }

    // --- D-Pad Channel Hopping ---
    fun nextChannel() {
        if (channels.isEmpty()) return
        // Wraps past the end; with 3 channels, index 2 moves to (2 + 1) % 3 = 0.
        val nextIdx = (currentChannelIndex + 1) % channels.size
        playChannel(nextIdx)
    }

    fun prevChannel() {
        if (channels.isEmpty()) return
        // Wraps before the start; with 3 channels, index 0 moves to 2.
        val prevIdx = if (currentChannelIndex - 1 < 0) channels.size - 1 else currentChannelIndex - 1
        playChannel(prevIdx)
    }

    private fun showOsd(channel: Channel) {
        // Zero-pads to two digits, so channel 3 shows as "03".
        osdChannelNum?.text = String.format("%02d", channel.number)
        osdChannelName?.text = channel.name
        // For example, "multicast" shows as "MULTICAST".
        osdSourceBadge?.text = channel.sourceType.uppercase()

        // Placeholder program info
        osdNowProgram?.text = "Şu An: Canlı Yayın Programı"
        osdNextProgram?.text = "Sonraki: Akşam Kuşağı"

        osdBanner?.visibility = View.VISIBLE

        // Auto-hide OSD after 5 seconds
        osdHandler.removeCallbacks(hideOsdRunnable)
        // Clearing the earlier hide first restarts the five-second window on each change. Rapid
        // hops keep the banner visible until five seconds after the last one.
        osdHandler.postDelayed(hideOsdRunnable, 5000)
    }

    fun toggleChannelDrawer() {
        // If the drawer view is missing, this counts as not visible, and every following call on
        // it does nothing.
        val isVisible = channelDrawer?.visibility == View.VISIBLE
        channelDrawer?.visibility = if (isVisible) View.GONE else View.VISIBLE
        // An opened list takes focus so up/down move through it; once it closes, the root regains
        // focus and channel hopping.
        if (!isVisible) channelDrawer?.requestFocus()
    }

    /**
     * Returns true when the key is consumed, so the system does not also handle it.
     */
    fun handleKeyEvent(keyCode: Int): Boolean {
        return when (keyCode) {
            // Up moves to the next (higher) index and down to the previous one; both wrap around
            // the list.
            KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_CHANNEL_UP -> {
                nextChannel()
                true
            }
            KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_CHANNEL_DOWN -> {
                prevChannel()
                true
            }
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                toggleChannelDrawer()
                true
            }
            // BACK is consumed in both branches, so it never reaches the activity's default back
            // handling from here.
            KeyEvent.KEYCODE_BACK -> {
                // If channel list is visible, close it. Otherwise, go back to the home screen
                if (channelDrawer?.visibility == View.VISIBLE) {
                    channelDrawer?.visibility = View.GONE
                } else {
                    (activity as? MainActivity)?.apply {
                        // Navigate back to homepage
                        navigateToHome()
                    }
                }
                true
            }
            else -> false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removing the pending hide stops it from running against this fragment's views after they
        // have been destroyed.
        osdHandler.removeCallbacks(hideOsdRunnable)
        // Releases the playback resources held by the manager; a new manager is created the next
        // time the view is built.
        playerManager.release()
    }

    // --- Inner Adapter Class ---
    private class ChannelAdapter(
        private val list: List<Channel>,
        private val onClick: (Int) -> Unit
    ) : RecyclerView.Adapter<ChannelAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_channel, parent, false)
            return ViewHolder(v)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = list[position]
            holder.tvNum.text = String.format("%02d", item.number)
            holder.tvName.text = item.name
            holder.tvBadge.text = item.category
            // The position is captured at bind time. This stays correct because the adapter's list
            // is never changed after construction.
            holder.itemView.setOnClickListener { onClick(position) }
        }

        override fun getItemCount(): Int = list.size

        /**
         * Looks up the three row views once per inflated row, so rebinding reuses them without
         * calling findViewById again.
         */
        class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            val tvNum: TextView = v.findViewById(R.id.tv_channel_num)
            val tvName: TextView = v.findViewById(R.id.tv_channel_name)
            val tvBadge: TextView = v.findViewById(R.id.tv_channel_badge)
        }
    }
}
