/*
 * A view model that holds the collect repository and a coroutine scope bound to the main
 * dispatcher.
 */
package com.selreto.module_ui.movies.collect

import com.selreto.supermusic.base.BaseViewModule

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class CollectMovieViewModel(val repository: CollectMovieRepository) : BaseViewModule() {
    val uiScope = CoroutineScope(Dispatchers.Main)
}
