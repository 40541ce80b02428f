/*
 * Moves the current video to the newest play-history entry by deleting its old row when
 * DBHelper.musicInPlaylist reports above zero, inserting a music-type row, then broadcasting a
 * history refresh event.
 */
package com.selreto.module_player.player

import com.selreto.module_database.module.DBHelper
import com.selreto.module_database.module.DBUtils
import com.selreto.supermusic.EvetMessage.EventManager
import com.selreto.supermusic.EvetMessage.EventMessage

suspend fun recordPlayHistory(){
    if (DBHelper.musicInPlaylist(YTService.mCurrentVideo!!)!! > 0){
        DBHelper.deletePlayHistoryById(YTService.mCurrentVideo!!.mVideoId)
    }
    DBHelper.insertPLayHistory(YTService.mCurrentVideo!!, DBUtils.HISTORY_TYPE_MUSIC)
    EventManager.sendEvent(EventMessage("REFRESH_MUSICHISTORY"))
}
