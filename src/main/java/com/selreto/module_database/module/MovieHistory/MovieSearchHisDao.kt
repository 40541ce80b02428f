/*
 * Room access to the search history: observers get queries newest first, and rows are removed by
 * exact query text or all at once.
 */
package com.selreto.module_database.module.MovieHistory

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface MovieSearchHisDao {

    @Query("SELECT * FROM t_movie_search_history ORDER BY uid DESC")
    fun getAllSearchHis(): LiveData<List<MovieSearchHisBean>>

    /**
     * A bean left at uid 0 always gets a new row, so a repeated query is stored again.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(bean: MovieSearchHisBean)

    @Query("DELETE FROM t_movie_search_history WHERE movie_search_history = :history")
    fun deleteSearchHis(history: String)

    @Query("DELETE FROM t_movie_search_history")
    fun deleteAll()

}
