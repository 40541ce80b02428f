/*
 * Room entity holding one favourite singer row; every column, play count included, is stored as
 * text, and rows are keyed by a generated uid.
 */
package com.selreto.module_database.module.FavoriteSinger

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "t_music_favorite_singer")
data class FavoriteSingerBean(

    @ColumnInfo(name = "name")
    var name: String = "",

    @ColumnInfo(name = "thumbnail")
    var thumbnail: String = "",

    @ColumnInfo(name = "total_plays")
    var total_plays: String = "",

    @ColumnInfo(name = "top_song")
    var top_song: String = "",

    @PrimaryKey(autoGenerate = true)
    var uid: Int = 0
)
