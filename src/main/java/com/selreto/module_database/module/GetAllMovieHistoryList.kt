/*
 * Reads all movie history for one type on the IO dispatcher; returns null without movieHistoryDao.
 */
package com.selreto.module_database.module

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 电影类型，无分页
 */
suspend fun getAllMovieHistoryList(type:Int) = withContext(Dispatchers.IO) {
    DBHelper.movieHistoryDao?.getAllMovieHis(type)
}
