/*
 * Wraps the favourite radio DAO: it reads rows as `LiveData` mapped to `MusicBean`, and deletes by
 * id on the IO dispatcher.
 */
package com.selreto.module_ui.me.favoriteradio

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations

import com.selreto.module_database.module.DBHelper
import com.selreto.module_database.module.convertBy
import com.selreto.module_database.module.module.MusicBean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FavoriteRadioRepository {

    fun getFavoriteRadio(): LiveData<List<MusicBean>> {
        // The `!!` throws here if `favoriteRadioDao` is null.
        val favoriteRadioList = DBHelper.favoriteRadioDao?.getAllFavoriteRadio()!!
        return Transformations.map(favoriteRadioList) {
            it.map { bean -> MusicBean().convertBy(bean) }
        }
    }

    suspend fun deleteById(videoId: String) {
        withContext(Dispatchers.IO) {
            // If the DAO is null, this silently deletes nothing.
            DBHelper.favoriteRadioDao?.deleteFavoriteRadioByID(videoId)
        }
    }
}
