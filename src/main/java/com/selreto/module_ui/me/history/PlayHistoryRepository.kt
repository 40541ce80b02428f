/*
 * Provides the play-history DAO from DBHelper to PlayHistoryViewModel, deleting rows off the main
 * thread and exposing reads as LiveData of MusicBean.
 */
package com.selreto.module_ui.me.history

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.selreto.module_database.module.DBHelper
import com.selreto.module_database.module.module.MusicBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlayHistoryRepository {
    /**
     * Runs on the IO dispatcher. If the DAO is null, the safe call skips the delete and the result
     * is null.
     */
    suspend fun deleteAll(type: Int) = withContext(Dispatchers.IO) {
        DBHelper.playHistoryDao?.deleteAll(type)
    }

    /**
     * The play history of one type (1 music, 2 radio), newest first, as songs.
     */
    fun getPlayHistory(type: Int): LiveData<List<MusicBean>> =
        Transformations.map(DBHelper.playHistoryDao!!.getAllPlayHis(type), PlayHistoryToMusicMapper)
}
