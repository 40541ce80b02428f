/*
 * Builds PlayListViewModel instances that share the given repository.
 */
package com.selreto.module_ui.playlist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class PlayListViewModelFactory(private val repository: PlayListRepository) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This is also true when modelClass is a supertype such as ViewModel, so that request gets
        // a PlayListViewModel too.
        if (modelClass.isAssignableFrom(PlayListViewModel::class.java))
            return PlayListViewModel(this.repository) as T
        // Any class that PlayListViewModel cannot be assigned to is rejected.
        throw IllegalArgumentException("Unknown ViewModel class")
    }

}
