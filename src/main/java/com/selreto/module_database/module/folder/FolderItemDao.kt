/*
 * Room queries over folder rows: inserting, reading a folder's live list, deleting, and counting
 * matches for a video.
 */
package com.selreto.module_database.module.folder

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface FolderItemDao {

    @Insert
    fun addToFolder(bean: FolderItemBean)

    @Query("select * from folder_item_table where folder_id = :folder_id order by id desc ")
    fun getMusicListById(folder_id: Int): LiveData<List<FolderItemBean>>


    /**
     * This removes every copy of that video within the folder.
     */
    @Query("delete from folder_item_table where folder_id = :folder_id and mVideoId = :videoId")
    fun deleteMusic(videoId: String,folder_id: Int)
    @Query("delete from folder_item_table where folder_id = :folder_id")
    fun deleteAllMusic(folder_id: String)

    /**
     * Counts across all folders, so a nonzero result means the video is saved somewhere.
     */
    @Query("select count(id) from folder_item_table where mVideoId = :videoId")
    fun HasSave(videoId: String): Int

    /**
     * Returns 0 when the folder lacks the video, letting callers check before addToFolder.
     */
    @Query("select count(id) from folder_item_table where mVideoId = :videoId and folder_id = :folder_id")
    fun isRepeat(videoId: String,folder_id: Int): Int


}
