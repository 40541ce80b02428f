/*
 * Receives the server-parsed list and picks the source: an empty list or an error falls back to
 * requestPlayListDataFromHTML, while a non-empty list is added to allResults and posted as a
 * finished playlist.
 */
package com.selreto.module_ui.playlist

import android.util.Log

import com.selreto.module_database.module.module.MusicBean
import com.sunexample.demoforandroidxandkotlin.jetapck.common.Resource
import com.sunexample.demoforandroidxandkotlin.jetapck.common.Status

import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

class PlayListServerObserver(val repository : PlayListRepository) : Observer<List<MusicBean>>{
    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(t: List<MusicBean>) {
        // Cleared before the fallback below, because requestPlayListDataFromHTML returns at once
        // while the flag is true.
        repository.isRequestInProgress = false
        // When the server has no songs, the page request runs instead. Otherwise t is appended and
        // the list is marked complete.
        if(t.isEmpty()) {
            //请求HTML解析
            repository.requestPlayListDataFromHTML()
        }else{
            //请求更多推荐成功
            repository.allResults.addAll(t)
            // Server results arrive in one batch, so paging is marked finished, and the message is
            // the literal NOMORETRUE rather than one built from the flag.
            repository.noMoreData = true
            Log.e("playlistResult", " postValue server success ")
            repository.resultLiveData.postValue(
                Resource(
                    Status.SUCCESS,
                    repository.allResults, "NOMORETRUE"
                )
            )
        }
    }

    override fun onError(e: Throwable) {
        // Any error, including one thrown in the mapper step, also falls back to the page request.
        repository.isRequestInProgress = false
        repository.requestPlayListDataFromHTML()
    }

}
