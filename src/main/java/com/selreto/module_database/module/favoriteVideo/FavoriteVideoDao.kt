/*
 * Manages favorited videos: the list is observed as LiveData newest first, isCollected counts rows
 * for a postid, and inserts and deletes go by postid.
 */
package com.selreto.module_database.module.favoriteVideo

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface FavoriteVideoDao {

    //本地视频收藏
    @Query("select * from favorite_video order by rowid desc")
    fun getAllFavoriteVideo(): LiveData<List<FavoriteVideoBean>>

    @Query("select count(0) from favorite_video where postid= :videoId")
    fun isCollected(videoId:String) : Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(favoriteVideoBean: FavoriteVideoBean)

    /**
     * Deletes the post for every uid.
     */
    @Query("DELETE FROM favorite_video where postid = :postId")
    fun deleteByID(postId:String)

}
