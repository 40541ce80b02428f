/*
 * ViewModelProvider factory that builds only SearchDefalutViewModule, giving it the
 * SearchHisRepository passed at construction; any other class requested throws
 * IllegalArgumentException.
 */
package com.selreto.module_search.ModelFactory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.selreto.module_search.ViewModule.SearchDefalutViewModule
import com.selreto.module_search.data.SearchHisRepository

/**
 * Factory for ViewModels
 */
class SearchDefaultFactory(
    private val repository: SearchHisRepository
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return with(modelClass) {
            when {
                // True when the requested class is SearchDefalutViewModule or a supertype of it,
                // so asking for ViewModel itself also matches.
                isAssignableFrom(SearchDefalutViewModule::class.java) ->
                    SearchDefalutViewModule(repository)
                else ->
                    throw IllegalArgumentException("Unknown ViewModel class")
            }
        } as T
    }
}
