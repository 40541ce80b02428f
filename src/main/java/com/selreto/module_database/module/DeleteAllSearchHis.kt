/*
 * Calls deleteAll on DBHelper.searchHisDao; the call is skipped when that DAO is null.
 */
package com.selreto.module_database.module

suspend fun deleteAllSearchHis() {
    DBHelper.searchHisDao?.deleteAll()
}
