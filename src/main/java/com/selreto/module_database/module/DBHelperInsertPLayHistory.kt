/*
 * Builds a play-history bean of the given type, fills it from the music bean and inserts it;
 * nothing is written when the DAO is null.
 */
package com.selreto.module_database.module

import com.selreto.module_database.module.PlayHistory.PlayHisBean
import com.selreto.module_database.module.module.MusicBean

suspend fun DBHelper.insertPLayHistory(
    type: Int,
    musicBean: MusicBean
) {
    val bean = PlayHisBean(type=type)
    playHistoryDao?.insert(bean.convertBy(musicBean))
}
