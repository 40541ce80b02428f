/*
 * Builds PlayHistoryViewModel around the given repository for ViewModelProvider, rejecting any
 * other class with IllegalArgumentException.
 */
package com.selreto.module_ui.me.history

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

@Suppress("UNCHECKED_CAST")
class PlayHistoryViewModelFactory(val repository: PlayHistoryRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a request for a supertype such as ViewModel itself.
        if (modelClass.isAssignableFrom(PlayHistoryViewModel::class.java)) {
            return PlayHistoryViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
