package com.selreto.module_ui.me.history

import com.selreto.module_database.module.DBHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlayHistoryRepository {
    /**
     * Runs on the IO dispatcher. If the DAO is null, nothing is deleted and the result is null.
     */
    suspend fun deleteAll(type: Int) = withContext(Dispatchers.IO) {
        DBHelper.getPlayHistoryDao()?.deleteAll(type)
    }
}
