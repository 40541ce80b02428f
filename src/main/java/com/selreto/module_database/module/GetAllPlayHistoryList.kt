/*
 * Reads all play history for one type on the IO dispatcher; returns null without playHistoryDao.
 */
package com.selreto.module_database.module

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 播放历史，无分页
 */
suspend fun getAllPlayHistoryList(type:Int) = withContext(Dispatchers.IO) {
    DBHelper.playHistoryDao?.getAllPlayHis(type)
}
