/*
 * Turns each value posted to typeLiveData into a repository detail request, then exposes the
 * repository's detail and network-state LiveData through switchMap.
 */
package com.selreto.module_player.videoplayer.api

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.selreto.supermusic.base.BaseViewModule

class VideoDetailViewModel(val repository: VideoDetailRepository) : BaseViewModule(),
    LifecycleObserver {
    var typeLiveData = MutableLiveData<String>()

    /**
     * This map runs only while movies or networkState has an observer, because those switchMaps
     * are what subscribe to movieResult.
     */
    private val movieResult = Transformations.map(typeLiveData) {
        // a new request is only started when none is running
        if (!repository.isRequestInProgress) {
            repository.requestDetailData(it)
        }
        VideoDetailResult(repository.movieDetail, repository.networkStatus)
    }

    val movies = Transformations.switchMap(movieResult) { it.movieDetail }
    val networkState = Transformations.switchMap(movieResult) { it.netWorkStatus }

}
