/*
 * Turns a movie bean into a movie-history record and inserts it on the IO dispatcher.
 */
package com.selreto.module_database.module

import com.selreto.module_database.module.MovieHistory.MovieHisBean
import com.selreto.module_database.module.module.MovieBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun insertMovieHistory(movieBean: MovieBean) = withContext(Dispatchers.IO) {
    val bean = MovieHisBean()
    // When movieHistoryDao is null, the conversion is skipped and the call returns null.
    DBHelper.movieHistoryDao?.insert(bean convertBy movieBean)
}
