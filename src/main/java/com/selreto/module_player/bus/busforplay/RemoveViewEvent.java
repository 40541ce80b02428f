/*
 * Marker event with no fields; its type is the entire signal.
 */
package com.selreto.module_player.bus.busforplay;

public class RemoveViewEvent {
}
