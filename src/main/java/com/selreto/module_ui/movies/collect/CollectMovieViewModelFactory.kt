/*
 * Lets ViewModelProvider build the collect view model. A requested class that
 * CollectMovieViewModel can be assigned to gets a new instance wrapping the factory's repository,
 * and any other class throws IllegalArgumentException.
 */
package com.selreto.module_ui.movies.collect

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class CollectMovieViewModelFactory(private val repository: CollectMovieRepository): ViewModelProvider.Factory
{
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        if(modelClass.isAssignableFrom(CollectMovieViewModel::class.java)){
            @Suppress("UNCHECKED_CAST")
            return CollectMovieViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
