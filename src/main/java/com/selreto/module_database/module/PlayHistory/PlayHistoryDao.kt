/*
 * Stores play history: rows are read per type newest first by rowid, counted or deleted by
 * video_id, and cleared per type.
 */
package com.selreto.module_database.module.PlayHistory

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface PlayHistoryDao {

    //视频信息
    @Query("select * from playHis where type = :type order by rowid desc")
    fun getAllPlayHis(type: Int): LiveData<List<PlayHisBean>>

    /**
     * Counts matches across every uid, so the result may exceed 1.
     */
    @Query("select count(0) from playHis where video_id= :videoId")
    fun isRepeated(videoId:String) : Int

    /**
     * A re-inserted uid and video_id pair gets a new rowid, so it moves to the top of the list.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(playHis: PlayHisBean)

    @Query("DELETE FROM playHis where video_id = :videoId")
    fun deleteVideoById(videoId:String)

    @Query("DELETE FROM playHis where type = :type")
    fun deleteAll(type: Int)
}
