package com.selreto.module_database.module.PlayHistory

import androidx.room.ColumnInfo
import androidx.room.Entity

//播放历史
@Entity(tableName = "playHis", primaryKeys = ["uid", "video_id"])
data class PlayHisBean(
        @ColumnInfo(name = "video_id")
        var video_id: String = "",
        @ColumnInfo(name = "title")
        var title: String = "",
        @ColumnInfo(name = "thumbnail")
        var thumbnail: String = "",
        @ColumnInfo(name = "channeltitle")
        var channeltitle: String = "",
        @ColumnInfo(name = "duration")
        var duration: String = "",
        @ColumnInfo(name = "view_count")
        var view_count: String = "",
        @ColumnInfo(name = "type")
        var type: Int,
        @ColumnInfo(name = "uid")
        var uid: Int = 0

)
