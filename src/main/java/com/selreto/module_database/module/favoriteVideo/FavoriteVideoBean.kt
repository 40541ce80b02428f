/*
 * Describes one favorited video row, keyed by uid and postid so each user holds at most one row
 * per post.
 */
package com.selreto.module_database.module.favoriteVideo

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * All fields have defaults, so FavoriteVideoBean() is valid, with mType starting at 1 and uid at
 * 0.
 */
@Entity(tableName = "favorite_video", primaryKeys = ["uid", "postid"])
data class FavoriteVideoBean(
        @ColumnInfo(name = "name") var name: String = "",
        @ColumnInfo(name = "thumbnail") var thumbnail: String = "",
        @ColumnInfo(name = "date") var date: String = "",
        @ColumnInfo(name = "postid") var postid: String = "",
        @ColumnInfo(name = "mMovieUrl") var mMovieUrl: String = "",
        @ColumnInfo(name = "mStatus") var mStatus: String = "",
        @ColumnInfo(name = "mEpisode") var mEpisode: String = "",
        @ColumnInfo(name = "mType") var mType: Int = 1,
        @ColumnInfo(name = "uid") var uid: Int = 0

)
