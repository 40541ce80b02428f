/*
 * Event carrying a MusicBean in mVideo, the value passed to its constructor.
 */
package com.selreto.module_player.bus.busforplay;

import com.selreto.module_database.module.module.MusicBean;

public class PlayVideoChangeEvent {
    public MusicBean mVideo;

    public PlayVideoChangeEvent(MusicBean video) {
        this.mVideo=video;
    }

}
