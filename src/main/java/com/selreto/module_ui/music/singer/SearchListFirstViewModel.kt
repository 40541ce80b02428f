/*
 * Searches playlists for a query and reduces the results to one playlist, exposed as a Resource
 * through LiveData. A query posted by getSearchListFirst drives the switchMap, which starts a
 * network request on a new thread, digs playlist entries out of the returned JSON, picks one, and
 * posts success or error to the repository's LiveData on the main thread. The busy flag is shared
 * across queries, so a query arriving while a request runs starts no request and just gets the
 * same LiveData back.
 */
package com.selreto.module_ui.music.singer

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.selreto.module_database.module.module.PlaylistBean
import com.selreto.supermusic.base.BaseViewModule
import com.sunexample.demoforandroidxandkotlin.jetapck.common.Resource
import com.sunexample.demoforandroidxandkotlin.jetapck.common.Status

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import org.json.JSONArray
import org.json.JSONObject

class SearchListFirstViewModel(
        private val repository: SearchListFirstRepository
) : BaseViewModule() {
    private var queryLiveData = MutableLiveData<String>()
    val searchListFirstResult: LiveData<Resource<PlaylistBean>> = Transformations.switchMap(queryLiveData) { query ->

        if (repository.isRequestInProgress) {
            return@switchMap repository.searchFirstResult
        }
        // Set before subscribing and cleared in both onNext and onError, so a failed request does
        // not block later queries.
        repository.isRequestInProgress = true
        repository.service.getSearchList(query, "EgIQAw%253D%253D", "1", "Keep-Alive",
                "Mozilla/5.0 (Windows NT 10.0; WOW64; rv:68.0) Gecko/20100101 Firefox/68.0", "1", "2.20200214.04.00")
                .subscribeOn(Schedulers.newThread())
               .map { json ->
                   val array = ArrayList<PlaylistBean>()
                   // Stays empty when the path below is missing, so the loop runs zero times and
                   // the result is an empty PlaylistBean.
                   var arr = JSONArray()
                   try {
                       // The response is a top-level array; the results sit under its second
                       // element, in the first section's item list.
                       val primaryContents = JSONArray(json)
                               .getJSONObject(1)
                               .getJSONObject("response")
                               .getJSONObject("contents")
                               .getJSONObject("twoColumnSearchResultsRenderer")
                               .getJSONObject("primaryContents")
                               .getJSONObject("sectionListRenderer")
                               .getJSONArray("contents")
                               .getJSONObject(0)
                               .getJSONObject("itemSectionRenderer")
                               .getJSONArray("contents")
                       arr = primaryContents
                   } catch (e: Exception) {
                       Log.e("playlistparser", " e : $e")
                   }

                   // Entries without a playlist renderer, title, count or id throw and are
                   // skipped, so the list holds only complete playlists.
                   for (i in 0..arr.length() - 1) {
                       try {
                           val singlePlaylist = arr.get(i) as JSONObject
                           singlePlaylist.let {
                               val playlist = it.getJSONObject("playlistRenderer")
                               val name = playlist.getJSONObject("title").getString("simpleText")
                               val videoCount = playlist.getString("videoCount")
                               val playlistId = playlist.getString("playlistId")
                               array.add(PlaylistBean(title = name,
                                       count = videoCount,
                                       playlistId = playlistId))
                           }
                       } catch (e: Exception) {
                       }
                   }

                   // Pick the playlist with the most videos among the first three results
                   var playlistMax = PlaylistBean()
                   // Starting at 0 means first-three counts that are all 0 leave the empty
                   // PlaylistBean; a count that is not an Int makes toInt throw, ending the stream
                   // in onError.
                   var num = 0
                   // Example: counts 5, 12, 8, 40 give 12, as only the first three are compared;
                   // three or fewer results give the first one.
                   if (array.size > 3) {
                       array.subList(0, 3).forEach {
                           if (it.count!!.toInt() > num) {
                               num = it.count!!.toInt()
                               playlistMax = it
                           }
                       }
                   } else {
                       if (array.isNotEmpty())
                           playlistMax = array[0]
                   }
                   playlistMax
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: Any) {
                        val t = t as PlaylistBean
                        repository.isRequestInProgress = false
                        repository.searchFirstResult.postValue(Resource(Status.SUCCESS, t, "SECCESS"))
                    }

                    override fun onError(e: Throwable) {
                        Log.d("onError", "get playlist  : $e")
                        repository.searchFirstResult.postValue(Resource(Status.ERROR, data = null, message = "ERROR"))
                        repository.isRequestInProgress = false
                    }
                })

        return@switchMap repository.searchFirstResult
    }

    fun getSearchListFirst(query: String) {
        // postValue allows calls off the main thread, but two quick calls may deliver only the
        // last query.
        queryLiveData.postValue(query)
    }
}
