/*
 * Room access to favourite singers: a LiveData list for observers, plus synchronous name lookups,
 * inserts and deletes.
 */
package com.selreto.module_database.module.FavoriteSinger

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface FavoriteSingerDao {

    /**
     * Newest first, as generated uids only grow; the LiveData re-emits after each change to the
     * table.
     */
    @Query("SELECT * FROM t_music_favorite_singer ORDER BY uid DESC")
    fun getAllFavoriteSinger(): LiveData<List<FavoriteSingerBean>>

    @Query("SELECT * FROM t_music_favorite_singer WHERE name = :name")
    fun queryFavoriteSingerByName(name: String): List<FavoriteSingerBean>

    /**
     * REPLACE fires only on a uid clash; a bean left at uid 0 gets a fresh row, so the same name
     * can be stored twice.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(bean: FavoriteSingerBean)

    @Query("DELETE FROM t_music_favorite_singer WHERE name = :name")
    fun deleteFavoriteSingerByName(name: String)

    @Query("DELETE FROM t_music_favorite_singer")
    fun deleteAll()

}
