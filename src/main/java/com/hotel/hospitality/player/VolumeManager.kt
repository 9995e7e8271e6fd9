/*
 * Keeps the music stream volume within percentage limits of the device's own maximum.
 * applySafeStartupVolume sets a start level and enforceVolumeLimit only lowers anything above the
 * cap. applyCommercialSettings replaces both percents and reapplies the start level.
 */
package com.hotel.hospitality.player

import android.content.Context
import android.media.AudioManager
import android.util.Log

class VolumeManager(
    private val context: Context,
    private var maxVolumePercent: Int = 70,
    private var startVolumePercent: Int = 25
) {
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    fun applyCommercialSettings(maxPercent: Int, defaultVolume: Int) {
        maxVolumePercent = maxPercent
        startVolumePercent = defaultVolume
        // The volume is reset to the new start level at once, even if it was lower.
        applySafeStartupVolume()
        Log.i("VolumeManager", "Commercial Volume Limits applied: Max=$maxVolumePercent%, Start=$startVolumePercent%")
    }

    fun applySafeStartupVolume() {
        try {
            val maxSystemVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            // Truncates; e.g. maximum 15 at 25% gives 3.75, set as 3.
            val calculatedStart = (maxSystemVolume * (startVolumePercent / 100f)).toInt()
            // Flag 0 shows no volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, calculatedStart, 0)
        } catch (e: Exception) {
            Log.e("VolumeManager", "Could not set startup volume: ${e.message}")
        }
    }

    /**
     * Only lowers volume, never raises it; a volume at or under the cap is left alone. Returns
     * whether the volume now stands at the cap.
     */
    fun enforceVolumeLimit(): Boolean {
        try {
            val maxSystemVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            // Same truncation; e.g. 15 at 70% gives a cap of 10.
            val maxLimitVolume = (maxSystemVolume * (maxVolumePercent / 100f)).toInt()

            if (currentVolume > maxLimitVolume) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxLimitVolume, 0)
                Log.w("VolumeManager", "Volume clamped down to max policy level: $maxLimitVolume")
            }
            // Uses the value read before clamping: with a cap of 10, a reading of 12 or 10 yields
            // true and 8 yields false.
            return currentVolume >= maxLimitVolume
        } catch (e: Exception) {
            Log.e("VolumeManager", "Could not enforce volume limit: ${e.message}")
            // Failure reports false, the same as being under the cap.
            return false
        }
    }
}
