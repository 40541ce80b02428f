/*
 * Event type that takes an int action in its constructor but holds no fields.
 */
package com.selreto.module_player.bus.busforplay;

public class PlayActivityEvent {

    public PlayActivityEvent(int action) {
    }
}
