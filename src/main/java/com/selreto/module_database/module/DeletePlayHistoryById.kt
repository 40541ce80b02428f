/*
 * Deletes one video's play history on the IO dispatcher; returns null when playHistoryDao is null.
 */
package com.selreto.module_database.module

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun deletePlayHistoryById(video_id:String) = withContext(Dispatchers.IO) {
    DBHelper.playHistoryDao?.deleteVideoById(video_id)
}
