/*
 * Turns a posted list id into a live list of MovieBean items. Each new id switches to the DAO's
 * LiveData query for that id and converts each emission with MovieHistoryConverter.
 */
package com.selreto.module_ui.movies.history

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.selreto.module_database.module.DBHelper
import com.selreto.module_database.module.module.MovieBean
import com.selreto.supermusic.base.BaseViewModule

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class MovieHistoryViewModel(val repository: MovieHistoryRepository) : BaseViewModule() {
    val uiScope = CoroutineScope(Dispatchers.Main)

    var listIdLiveData: MutableLiveData<Int> = MutableLiveData()

    /**
     * switchMap stops listening to the previous id's query when a new id is posted.
     */
    val movieHistory: LiveData<List<MovieBean>> = Transformations.switchMap(listIdLiveData) {
        // This throws NullPointerException if movieHistoryDao is null when an id arrives.
        Transformations.map(DBHelper.movieHistoryDao?.getAllMovieHis(it)!!) {
            MovieHistoryConverter.apply(it)
        }
    }
}
