/*
 * Builds FavoriteSingerViewModel around the given repository for ViewModelProvider; any other
 * requested class throws IllegalArgumentException.
 */
package com.selreto.module_ui.me.favoritesinger

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class FavoriteSingerViewModelFactory(private val repository: FavoriteSingerRepository)
    : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a supertype of FavoriteSingerViewModel, such as ViewModel
        // itself.
        return if (modelClass.isAssignableFrom(FavoriteSingerViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            FavoriteSingerViewModel(repository) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
