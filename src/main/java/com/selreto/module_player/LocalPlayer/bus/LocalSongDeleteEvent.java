/*
 * Fieldless event type whose constructor takes a Song argument.
 */
package com.selreto.module_player.LocalPlayer.bus;

import com.selreto.module_database.module.module.Song;

public class LocalSongDeleteEvent {

    public LocalSongDeleteEvent(Song song) {
    }
}
