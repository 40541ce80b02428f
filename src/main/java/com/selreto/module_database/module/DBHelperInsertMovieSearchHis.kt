/*
 * Deletes stored search entries matching the bean's search text, then inserts the bean; a null DAO
 * skips both calls.
 */
package com.selreto.module_database.module

import com.selreto.module_database.module.MovieHistory.MovieSearchHisBean

suspend fun DBHelper.insertMovieSearchHis(
    hisBean: MovieSearchHisBean
) {
    movieSearchHistoryDao?.deleteSearchHis(hisBean.movie_search_history)
    movieSearchHistoryDao?.insert(hisBean)
}
