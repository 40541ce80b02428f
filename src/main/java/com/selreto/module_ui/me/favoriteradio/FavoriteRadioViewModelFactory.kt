package com.selreto.module_ui.me.favoriteradio

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * ViewModel provider factory to instantiate FavoriteRadioViewModel.
 * Required given FavoriteRadioViewModel has a non-empty constructor
 */
class FavoriteRadioViewModelFactory(val repository: FavoriteRadioRepository) :
    ViewModelProvider.Factory {

    /**
     * The cast is unchecked, but the class check below guards it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Accepts FavoriteRadioViewModel or a supertype such as ViewModel; any other class throws.
        if (modelClass.isAssignableFrom(FavoriteRadioViewModel::class.java)) {
            return FavoriteRadioViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
