/*
 * Callbacks for a tap on a song row or on its more-button.
 */
package com.selreto.module_player;

import com.selreto.module_database.module.module.MusicBean;

public interface IVideoItemListener {
    void onItemClick(MusicBean bean);
    void onMoreItemClick(MusicBean bean);
}
