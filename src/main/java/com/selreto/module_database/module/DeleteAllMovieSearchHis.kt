/*
 * Calls deleteAll on DBHelper.movieSearchHistoryDao; the call is skipped when that DAO is null.
 */
package com.selreto.module_database.module

suspend fun deleteAllMovieSearchHis() {
    DBHelper.movieSearchHistoryDao?.deleteAll()
}
