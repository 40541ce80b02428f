package com.selreto.module_database.module.folder

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The id defaults to 0, so Room assigns a fresh key on each insert. No column is unique, so the
 * same video can be stored repeatedly.
 */
@Entity(tableName = "folder_item_table")
data class FolderItemBean(
    var title: String,
        var thumbnail:String, // 缩略图
        val mData:String, // 播放地址
        val type:String, //区分类型、歌手、排行榜
        val type_id:String, //用以查询id 比如 是哪个季度。就存季度id，是哪个歌手就存歌手id
        val type_category:String, //季度类型 daily_top_songs_france 之类的参数
        var mViewCount: String, //播放量
        var mChannelTitle: String, //作者
        val playlistId:String,
        val folder_id: Int,
        var mVideoId: String,
        var duration:String,// 时长
        val mLastPlayTime:String,
        val mCurrentRanks:String,
        val mPreviousRanks:String,
        val mPeriodsOnChart:String,
        @PrimaryKey(autoGenerate = true)
        val id: Int = 0
  )
