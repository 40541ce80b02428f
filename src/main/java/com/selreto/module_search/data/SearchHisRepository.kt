/*
 * Stores search history through the shared database DAO, running each call on Dispatchers.IO so
 * that callers stay off the main thread. If the DAO is null, every call does nothing, and the
 * query returns null.
 */
package com.selreto.module_search.data

import com.selreto.module_database.module.DBHelper
import com.selreto.module_database.module.SearchHistory.SearchHisBean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取搜索记录的仓库
 */
class SearchHisRepository {
    suspend fun insert(search: SearchHisBean) {
        withContext(Dispatchers.IO) {
            // Any earlier row with the same text is removed first, so a repeated search leaves one
            // entry.
            DBHelper.searchHisDao?.deleteSearchHis(search.search_history)
            DBHelper.searchHisDao?.insert(search)
        }
    }

    suspend fun queryHisData(): List<SearchHisBean>? {
        return withContext(Dispatchers.IO) {
            DBHelper.searchHisDao?.getAllSearchHis()
        }
    }

    suspend fun deleteall() {
        withContext(Dispatchers.IO) {
            DBHelper.searchHisDao?.deleteAll()
        }
    }
}
