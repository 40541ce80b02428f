/*
 * Keeps search history strings: they are listed newest first by rowid, replaced on a repeated uid
 * and text, and deleted one at a time or all together.
 */
package com.selreto.module_database.module.SearchHistory

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface SearchDao {

    @Query("select * from search order by rowid desc")
    fun getAllSearchHis(): List<SearchHisBean>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(searchHisBean: SearchHisBean)

    /**
     * Removes that text for every uid.
     */
    @Query("DELETE FROM search where search_history = :searchHistory")
    fun deleteSearchHis(searchHistory:String)

    @Query("DELETE FROM search")
    fun deleteAll()
}
