/*
 * Gives the favourite-singer screen its data. Deletion by name runs on the IO dispatcher, and
 * reads map the database LiveData through FavoriteSingerMapper.
 */
package com.selreto.module_ui.me.favoritesinger

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.selreto.module_database.module.DBHelper
import com.selreto.module_database.module.module.SingerBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FavoriteSingerRepository{

    /**
     * If favoriteSingerDao is null, nothing is deleted and the call yields null.
     */
    suspend fun deleteByName(name: String) = withContext(Dispatchers.IO) {
        DBHelper.favoriteSingerDao?.deleteFavoriteSingerByName(name)
    }

    /**
     * The favourite singers, newest first, as the singer lists show them.
     */
    fun getFavoriteSinger(): LiveData<List<SingerBean>> =
        Transformations.map(DBHelper.getAllFavoriteSingerList()!!, FavoriteSingerMapper)
}
