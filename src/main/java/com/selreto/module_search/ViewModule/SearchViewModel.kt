/*
 * Turns search text into repository requests and hands the repository's result streams to the
 * screen. Each value posted to queryVideoLiveData or queryVideoListLiveData is lower-cased and has
 * its spaces swapped for plus signs. If no request is running, a LOADING resource is posted, the
 * shared isRequestInProgress flag is set, and a coroutine on the repository's uiScope fetches
 * results; the switchMap then returns the repository's own LiveData. listScrolled uses the same
 * flag to fetch further pages, picking videos or playlists from search_type. The video search, the
 * playlist search and paging all share that one flag, so none of them starts a request while it is
 * true.
 */
package com.selreto.module_search.ViewModule

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.selreto.module_database.module.module.MusicBean
import com.selreto.module_database.module.module.PlaylistBean
import com.selreto.module_search.data.SearchRepository
import com.selreto.supermusic.base.BaseViewModule
import com.sunexample.demoforandroidxandkotlin.jetapck.common.Resource
import com.sunexample.demoforandroidxandkotlin.jetapck.common.Status
import kotlinx.coroutines.launch
import java.util.Locale

class SearchViewModel(val repository: SearchRepository) : BaseViewModule() {
    var queryVideoLiveData = MutableLiveData<String>()
    var repoResult: LiveData<Resource<List<MusicBean>>>

    var queryVideoListLiveData = MutableLiveData<String>()
    val videolistResult: LiveData<Resource<List<PlaylistBean>>>

    /**
     * Must be "search_video" or "search_playlist" for listScrolled to load more; with the default
     * empty value, scrolling fetches nothing.
     */
    var search_type = ""
    init {
        repoResult = Transformations.switchMap(queryVideoLiveData) { query->
            val search=query.lowercase(Locale.getDefault())
            // Example: "Hello World" becomes "hello world" and then "hello+world" before it is
            // sent.
            val encoded=search.replace(" " ,"+")
            if (repository.isRequestInProgress==false){
                repository.VideoLiveData.postValue(Resource(Status.LOADING,null, "LOADING"))
                repository.isRequestInProgress = true
                repository.uiScope.launch {
                    repository.requestVideoData(encoded)
                }
            }
            // Returned even when no request was started, so observers stay attached to the same
            // repository stream.
            repository.VideoLiveData
        }



        videolistResult= Transformations.switchMap(queryVideoListLiveData){ query->
            if (repository.isRequestInProgress==false){
                val search=query.lowercase(Locale.getDefault())
                val encoded=search.replace(" " ,"+")
                repository.PlayListLiveData.postValue(Resource(Status.LOADING,null, "LOADING"))
                repository.isRequestInProgress = true
                repository.uiScope.launch {
                    repository.requestVideoListData(encoded)
                }
            }
            repository.PlayListLiveData
        }


    }

    fun listScrolled(visibleItemCount: Int, lastVisibleItem: Int, totalItemCount: Int) {
        // Loads the next page once the list is within five items of its end; for example, 10
        // visible plus last index 30 plus 5 gives 45, which reaches a total of 45.
        if (visibleItemCount + lastVisibleItem + 5 >= totalItemCount) {
            (queryVideoLiveData.value ?: queryVideoListLiveData.value)?.let { query ->

                when(search_type){
                    "search_video" ->{
                        if (repository.isRequestInProgress==false){
                            repository.VideoLiveData.postValue(Resource(Status.LOADING,null,
                                "LOADING"
                            ))
                            repository.isRequestInProgress = true


                            repository.uiScope.launch {
                                repository.requestMoreVideoData()
                            }



                        }
                    }
                    "search_playlist" ->{
                        if (repository.isRequestInProgress==false){
                            repository.isRequestInProgress = true
                            repository.PlayListLiveData.postValue(Resource(Status.LOADING,null,
                                "LOADING"
                            ))
                            repository.uiScope.launch {
                                repository.requestMorePlaylistData()
                            }

                        }
                    }
                }

            }
        }
    }
}
