/*
 * Room DAO for favorite radio rows. Inserts skip conflicting rows, deletes go by video id or clear
 * the table, and the full list comes back newest first as LiveData.
 */
package com.selreto.module_database.module.FavoriteRadio

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface FavoriteRadioDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(data:FavoriteRadioBean)

    @Query("DELETE from FavoriteRadio WHERE video_id = :id")
    fun deleteFavoriteRadioByID(id:String)

    @Query("DELETE from FavoriteRadio")
    fun deleteAll()

    /**
     * Returns a list and not a single bean. An empty list means the id is not a favorite.
     */
    @Query("Select * from FavoriteRadio WHERE video_id = :id")
    fun queryFavoriteRadioByID(id:String):List<FavoriteRadioBean>

    /**
     * Highest uid comes first. Room re-emits the LiveData whenever the FavoriteRadio table
     * changes.
     */
    @Query("Select * from FavoriteRadio order by uid desc")
    fun getAllFavoriteRadio():LiveData<List<FavoriteRadioBean>>
}
