/*
 * Supplies SearchViewModel instances to ViewModelProvider, each built around the SearchRepository
 * passed in, so all ViewModels from one factory share that repository; other classes throw
 * IllegalArgumentException.
 */
package com.selreto.module_search.ModelFactory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.selreto.module_search.ViewModule.SearchViewModel
import com.selreto.module_search.data.SearchRepository

/**
 * Factory for ViewModels
 */
class ViewModelFactory(
        private val repository: SearchRepository
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return with(modelClass) {
            when {
                // The unchecked cast below holds because this branch runs only when T can hold a
                // SearchViewModel.
                isAssignableFrom(SearchViewModel::class.java) ->
                    SearchViewModel(repository)
                else ->
                    throw IllegalArgumentException("Unknown ViewModel class")
            }
        } as T
    }
}
