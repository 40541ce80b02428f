/*
 * Room access to movie history: each list and bulk delete is scoped by movie_type, while duplicate
 * checks and single deletes match title across every type.
 */
package com.selreto.module_database.module.MovieHistory

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface MovieHistoryDao {

    @Query("SELECT * FROM t_movie_history WHERE movie_type = :type ORDER BY uid DESC")
    fun getAllMovieHis(type: Int): LiveData<List<MovieHisBean>>

    /**
     * Counts rows with this exact title; 0 means the title is absent in every type.
     */
    @Query("SELECT COUNT(*) FROM t_movie_history WHERE title = :title")
    fun isRepeated(title: String): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(bean: MovieHisBean)

    @Query("DELETE FROM t_movie_history WHERE title = :title")
    fun deleteMovieByTitle(title: String)

    @Query("DELETE FROM t_movie_history WHERE movie_type = :type")
    fun deleteAll(type: Int)

}
