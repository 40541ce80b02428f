/*
 * Turns query changes into searches: each new query value starts a repository request for the
 * current page and exposes the repository's shared movieResult.
 */
package com.selreto.module_ui.movies.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.selreto.module_database.module.module.MovieBean
import com.selreto.supermusic.base.BaseViewModule
import com.sunexample.demoforandroidxandkotlin.jetapck.common.Resource

class MovieSearchViewModel(val repository: MovieSearchRepository) : BaseViewModule() {
    val query: MutableLiveData<String> = MutableLiveData<String>()
    var previousLastPosition = 1
    var page = 1
    /**
     * page is read at the moment query emits, so set it before posting a query; the same LiveData
     * is returned every time.
     */
    val movieResult: LiveData<Resource<List<MovieBean>>> = Transformations.switchMap(query
    ) { s: String ->
        repository.requestPlayListData(s, page)
        repository.movieResult
    }
}
