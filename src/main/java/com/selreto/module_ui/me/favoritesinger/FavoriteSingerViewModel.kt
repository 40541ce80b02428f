/*
 * Exposes the repository's favorite-singer list as LiveData and deletes singers by name in a
 * coroutine tied to the ViewModel's lifetime.
 */
package com.selreto.module_ui.me.favoritesinger

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope

import com.selreto.module_database.module.module.SingerBean
import com.selreto.supermusic.base.BaseViewModule

import kotlinx.coroutines.launch

class FavoriteSingerViewModel(private val repository: FavoriteSingerRepository):BaseViewModule() {

    /**
     * The map lambda returns its input unchanged, so observers see the repository's list as is.
     */
    val favoriteSingers: LiveData<List<SingerBean>> = Transformations.map(repository.getFavoriteSinger()) { input -> input }

    fun deleteByName(name: String) {
        viewModelScope.launch { repository.deleteByName(name) }
    }
}
