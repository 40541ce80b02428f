/*
 * Turns a chosen PlaylistBean into a list of songs. Posting a bean to listBeanLiveData runs the
 * switchMap. It first checks for a cached playlist file. If there is none, it starts one server
 * fetch. The result always arrives through the repository's resultLiveData. The view model and the
 * repository share the isRequestInProgress and noMoreData flags, which decide whether a new fetch
 * or requestMore may start.
 */
package com.selreto.module_ui.playlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.selreto.module_database.module.module.MusicBean
import com.selreto.module_database.module.module.PlaylistBean
import com.selreto.supermusic.base.BaseViewModule
import com.selreto.supermusic.utils.FileUtils
import com.sunexample.demoforandroidxandkotlin.jetapck.common.Resource
import com.sunexample.demoforandroidxandkotlin.jetapck.common.Status
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class PlayListViewModel(val repository: PlayListRepository) : BaseViewModule() {
    var listBeanLiveData: MutableLiveData<PlaylistBean> = MutableLiveData()

    /**
     * postValue can be called from any thread. The switchMap below runs only while playListResult
     * has an active observer.
     */
    fun getPlayList(listBean: PlaylistBean) {
        listBeanLiveData.postValue(listBean)
    }

    val playListResult: LiveData<Resource<List<MusicBean>>> = Transformations.switchMap(listBeanLiveData) { listBean ->
        repository.listBean = listBean
        repository.jsonName = listBean.title
        // The title becomes the file key. For example, "Rap/Hip-Hop" becomes "Rap", so the code
        // reads "playlist_Rap" or fetches "Rap.json". Other titles are used unchanged.
        if (repository.jsonName == "Rap/Hip-Hop") {
            repository.jsonName = "Rap"
        }
        if (repository.jsonName == "K-Pop") {
            repository.jsonName = "Pop"
        }
        // A cached playlist file younger than 7 days is used instead of the server
        if (FileUtils.getTxtSomeDay("playlist_${repository.jsonName}", repository.activity, 7).isNotEmpty()) {
            // A cached list sets noMoreData, so requestMore does nothing for it. The message
            // becomes "NOMORETRUE" after toUpperCase.
            repository.noMoreData = true
            repository.resultLiveData.postValue(
                Resource(
                    Status.SUCCESS,
                    repository.parsePlayListDataServer(
                        FileUtils.getTxtSomeDay("playlist_${repository.jsonName}", repository.activity, 7)
                    ),
                    "NOMORE${repository.noMoreData}".toUpperCase()
                )
            )
        } else {
            // If a request is already running, no second fetch starts. The caller still gets
            // resultLiveData.
            if (!repository.isRequestInProgress) {
                repository.isRequestInProgress = true
                // The file name is built from jsonName, so a title of "K-Pop" fetches
                // ytapi/Pop.json.
                repository.serverService.getPlayList("${repository.jsonName}.json")
                    .subscribeOn(Schedulers.newThread())
                    .map(PlayListServerMapper(repository))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(PlayListServerObserver(repository))
            }
        }
        // The same repository LiveData is returned on every switch, so each result posted by the
        // cache or the server reaches playListResult.
        repository.resultLiveData
    }

    /**
     * Fetches another page from HTML only when more data may exist and no request is already
     * running.
     */
    fun requestMore() {
        if (!repository.noMoreData) {
            if (!repository.isRequestInProgress) {
                repository.requestPlayListDataFromHTML()
            }
        }
    }
}
