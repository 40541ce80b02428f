/*
 * Event carrying one flag, isNext, fixed by whoever constructs it.
 */
package com.selreto.module_player.Radio.Event;

public class RadioPlayNextEvent {
    public boolean isNext;

    public RadioPlayNextEvent(boolean isNext) {
        this.isNext = isNext;
    }
}
