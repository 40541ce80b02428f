/*
 * Holds two public strings, current and total, set from the constructor.
 */
package com.selreto.module_player.LocalPlayer.bus;

public class TimeEvent {
    public String current, total;

    public TimeEvent(String current, String total) {
        this.current = current;
        this.total = total;
    }

}
