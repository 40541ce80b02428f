/*
 * Builds the search view model around a given repository for ViewModelProvider; any other
 * requested class is rejected with IllegalArgumentException.
 */
package com.selreto.module_ui.music.singer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SearchListFirstViewModelFactory(
        private val repository: SearchListFirstRepository

) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a request for a supertype of the view model.
        if (modelClass.isAssignableFrom(SearchListFirstViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return SearchListFirstViewModel(
                   repository = repository
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
