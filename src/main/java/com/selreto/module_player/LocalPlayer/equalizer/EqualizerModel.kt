/*
 * Holds one seek bar position for each of the five equalizer bands.
 */
package com.selreto.module_player.LocalPlayer.equalizer

class EqualizerModel {
    @JvmField
    var seekbarpos = IntArray(5)  // 5 bands
}
