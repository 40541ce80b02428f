/*
 * Holds radio state shared with RadioService in one lazily created instance: the current
 * MusicBean, a playing flag, and isLast. RadioService reads isLast to decide whether a start must
 * reload the player, and its onDestroy clears all three.
 */
package com.selreto.module_player.Radio;

import com.selreto.module_database.module.module.MusicBean;

import java.util.ArrayList;
import java.util.List;

public class PlayerQueueManager {
    public static PlayerQueueManager sPlayerQueueManager;
    public boolean isPlaying = false;
    public boolean isLast = false;
    public MusicBean mCurrentMusic;
    public List<MusicBean> musicBeanList;

    public PlayerQueueManager() {
        if (musicBeanList == null) {
            musicBeanList = new ArrayList<>();
        }
    }

    public static PlayerQueueManager getPlayerQueueManager() {
        return sPlayerQueueManager == null ? sPlayerQueueManager = new PlayerQueueManager() : sPlayerQueueManager;
    }

    /**
     * Compares video ids. It returns false when nothing was held or the id differs, and the
     * argument then becomes current. It returns true when the ids match or the comparison throws
     * (a null held id or a null argument), and the held track stays.
     */
    public boolean setCurrentMusic(MusicBean currentMusic) {

        if (mCurrentMusic == null) {
            mCurrentMusic = currentMusic;
            isLast = false;
        } else
            try {
                if(!mCurrentMusic.getMVideoId().equals(currentMusic.getMVideoId())) {
                    isPlaying = false;
                    isLast = false;
                    mCurrentMusic = null;
                    mCurrentMusic = currentMusic;
                    isLast = false;
                } else
                    isLast = true;
            } catch (Exception e) {
                isLast = true;
            }
        return isLast;
    }

}
