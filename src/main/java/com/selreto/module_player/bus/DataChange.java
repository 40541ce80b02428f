/*
 * Event type with no fields; its constructor takes a flag and an id.
 */
package com.selreto.module_player.bus;

public class DataChange {
    public DataChange(boolean isLrc, int id) {
    }
}
