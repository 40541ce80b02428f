/*
 * Loads every search history entry on the IO dispatcher; returns null without searchHisDao.
 */
package com.selreto.module_database.module

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 搜索历史，无分页
 */
suspend fun getAllSearchHis() = withContext(Dispatchers.IO) {
    DBHelper.searchHisDao?.getAllSearchHis()
}
