/*
 * Receives the parsed detail bean on the main thread and prepares the repository for resolving
 * episode streams. Both onNext and onError clear isRequestInProgress and post a network state.
 */
package com.selreto.module_player.videoplayer.api

import android.util.Log
import com.selreto.module_database.module.module.VideoDetailBean
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

class RequestDetailObserver(
    private val repository: VideoDetailRepository

) : Observer<VideoDetailBean> {
    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(t: VideoDetailBean) {
        repository.movieDetailBean = t
        // Pads epList and shareLinkList with one empty entry per watch URL, so processHTML can
        // assign by episode index.
        for (x in t.watchList.indices){
            repository.epList.add("")
            repository.shareLinkList.add("")
        }
        // Only the first episode is resolved here, when there is one.
        if (t.watchList.isNotEmpty()) repository.getPlayerUrl(t.watchList[0],0)
        repository.isRequestInProgress=false
        repository.networkStatus.postValue(NetworkState.LOADED)
    }

    override fun onError(e: Throwable) {
        repository.networkStatus.postValue(NetworkState.FAILED)
        repository.isRequestInProgress=false
        Log.e("onError", "onError : $e")

    }

    override fun onComplete() {
    }
}
