/*
 * Room entity for one stored search query; the query text must be passed in, while uid is
 * generated on insert.
 */
package com.selreto.module_database.module.MovieHistory

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "t_movie_search_history")
data class MovieSearchHisBean(

    @ColumnInfo(name = "movie_search_history")
    var movie_search_history: String,

    @PrimaryKey(autoGenerate = true)
    var uid: Int = 0

)
