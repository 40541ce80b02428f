/*
 * Event carrying a single string, event, set at construction.
 */
package com.selreto.module_player.bus;

public class ButtonEvent {
    public String event;

    public ButtonEvent(String event) {
        this.event = event;
    }
}
