/*
 * Forwards title to movieHistoryDao.deleteMovieByTitle; the call is skipped when that DAO is null.
 */
package com.selreto.module_database.module

suspend fun deleteMovieHistoryByTitle(title: String) {
    DBHelper.movieHistoryDao?.deleteMovieByTitle(title)
}
