package com.selreto.module_player.LocalPlayer.equalizer

/**
 * Singleton holding global EQ settings for local playback.
 */
object Settings {
    /**
     * This is a separate array from equalizerModel's. Both begin as five zeros.
     */
    @JvmField
    var seekbarpos = IntArray(5)  // 5 bands
    @JvmField
    var equalizerModel: EqualizerModel? = null
    /**
     * Bass strength and reverb preset both start at -1 until assigned.
     */
    @JvmField
    var bassStrength: Short = -1
    @JvmField
    var reverbPreset: Short = -1
    @JvmField
    var isEqualizerReloaded: Boolean = true
    @JvmField
    var presetPos = 0
}
