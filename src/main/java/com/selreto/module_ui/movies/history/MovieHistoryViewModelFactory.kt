/*
 * Creates MovieHistoryViewModel with the given repository, and throws IllegalArgumentException for
 * any class it cannot supply.
 */
package com.selreto.module_ui.movies.history

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class MovieHistoryViewModelFactory(val repository: MovieHistoryRepository) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts supertypes, so a request for ViewModel itself gets a
        // MovieHistoryViewModel.
        if (modelClass.isAssignableFrom(MovieHistoryViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return MovieHistoryViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
