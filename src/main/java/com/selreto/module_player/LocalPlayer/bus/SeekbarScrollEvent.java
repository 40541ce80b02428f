/*
 * Holds one public int, endTime, set from the constructor argument.
 */
package com.selreto.module_player.LocalPlayer.bus;

public class SeekbarScrollEvent {
    public int endTime;

    public SeekbarScrollEvent(int endTime) {
        this.endTime = endTime;
    }
}
