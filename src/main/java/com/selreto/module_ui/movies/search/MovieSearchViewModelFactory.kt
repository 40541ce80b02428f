/*
 * Builds MovieSearchViewModel for ViewModelProvider, with each model created here sharing the one
 * repository passed in.
 */
package com.selreto.module_ui.movies.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class MovieSearchViewModelFactory (private val repository: MovieSearchRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any other requested class throws IllegalArgumentException; the cast to T is unchecked.
        return if (modelClass.isAssignableFrom(MovieSearchViewModel::class.java)) {
            MovieSearchViewModel(repository) as T
        } else throw IllegalArgumentException("Unknown ViewModel class")
    }
}
