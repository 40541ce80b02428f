/*
 * Holds the local playback queue in one shared instance that is created on first access.
 * addMusicListToQueue replaces the whole list and shuffles it in mode 2. getNextSong steps forward
 * from currentSong and wraps around to the first song.
 */
package com.selreto.module_player.LocalPlayer

import android.content.Context
import com.selreto.module_database.module.module.Song
import com.selreto.supermusic.utils.ImageUtil

import java.util.ArrayList
import java.util.Collections

/**
 * Queue manager for LOCAL playback mode.
 */
class LocalQueueLab(context: Any? = null) {

    @JvmField
    val queues = ArrayList<Song?>()
    @JvmField
    var currentSong: Song? = null
    // 2 = shuffle, 3 = repeat current song; a new queue starts in the mode the player's setting holds
    var playMode = ImageUtil.getContext().getSharedPreferences("eq_mode", Context.MODE_PRIVATE).getInt("eq_mode_value", 1)
    var sessionID = 0
    var timeCurrent = 0

    fun addMusicListToQueue(musicList: List<Song?>?) {
        queues.clear()
        // A null list throws here, after the clear, so the queue is left empty.
        queues.addAll(musicList!!)
        if (playMode == 2) {
            Collections.shuffle(queues)
        }
    }

    fun getNextSong(): Song? {
            if (playMode == 3) {
                return currentSong
            }
            if (queues.size == 0) {
                return null
            }
            var index = queues.indexOf(currentSong)
            // If currentSong is not in the queue, indexOf gives -1, so the first song is picked;
            // from the last index, such as 4 of 5, it wraps to 0.
            index = if (++index >= queues.size) 0 else index
            currentSong = queues[index]
            return currentSong
        }

    companion object {
        @JvmField
        var sLocalQueueLab: LocalQueueLab? = null

        @JvmStatic
        val queueLab: LocalQueueLab?
            get() {
                if (sLocalQueueLab == null) {
                    sLocalQueueLab = LocalQueueLab()
                }
                return sLocalQueueLab
            }
    }
}
