/*
 * Room entity for one movie history row; mType splits rows into separate lists and defaults to 1,
 * while the other fields are free text keyed by a generated uid.
 */
package com.selreto.module_database.module.MovieHistory

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "t_movie_history")
data class MovieHisBean(

    @ColumnInfo(name = "title")
    var mTitle: String = "",

    @ColumnInfo(name = "thumbnails")
    var mThumbnails: String = "",

    @ColumnInfo(name = "movie_url")
    var mMovieUrl: String = "",

    @ColumnInfo(name = "movie_status")
    var mStatus: String = "",

    @ColumnInfo(name = "movie_episode")
    var mEpisode: String = "",

    @ColumnInfo(name = "movie_type")
    var mType: Int = 1,

    @PrimaryKey(autoGenerate = true)
    var uid: Int = 0
)
