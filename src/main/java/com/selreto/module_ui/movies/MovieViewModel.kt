/*
 * Turns each RequestBean posted through getMovies into a repository request and exposes the
 * repository's result LiveData. A page-1 bean clears noMoreData first; switchMap then returns the
 * same repository LiveData every time, so observers keep one source across requests. Because
 * getMovies uses postValue, it can be called off the main thread.
 */
package com.selreto.module_ui.movies

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.selreto.module_database.module.module.MovieBean
import com.selreto.module_ui.movies.module.RequestBean
import com.selreto.supermusic.base.BaseViewModule
import com.sunexample.demoforandroidxandkotlin.jetapck.common.Resource

class MovieViewModel(val repository: MovieRepository) :
    BaseViewModule() {
    var requestData= MutableLiveData<RequestBean>()
    var previousLastPosition: Int = 1
    val movieResult: LiveData<Resource<List<MovieBean>>> = Transformations.switchMap(requestData) { bean ->
        if (bean.page == 1) {
            repository.noMoreData = false
        }
        repository.requestPlayListData(bean)
        repository.movieResult
    }

    fun getMovies(bean: RequestBean) {
        requestData.postValue(bean)
    }
}
