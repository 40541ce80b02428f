/*
 * Inserts the search-history bean; a null DAO makes this a no-op.
 */
package com.selreto.module_database.module

import com.selreto.module_database.module.SearchHistory.SearchHisBean

suspend fun DBHelper.insertSearchHis(
    hisBean: SearchHisBean
) {
    searchHisDao?.insert(hisBean)
}
