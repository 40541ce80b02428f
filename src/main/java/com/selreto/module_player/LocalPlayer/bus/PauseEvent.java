/*
 * Fieldless marker class; an instance carries nothing beyond its type.
 */
package com.selreto.module_player.LocalPlayer.bus;

public class PauseEvent {

    public PauseEvent() {
    }
}
