/*
 * Marker event with no fields; its type is the message.
 */
package com.selreto.module_player.bus;

public class PowerEvent {
}
