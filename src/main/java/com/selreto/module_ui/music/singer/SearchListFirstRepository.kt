/*
 * Holds the state shared by every first-playlist search: the service, a busy flag, and the
 * LiveData that results are posted to.
 */
package com.selreto.module_ui.music.singer

import androidx.lifecycle.MutableLiveData

import com.selreto.module_database.module.module.PlaylistBean
import com.selreto.module_ui.playlist.PlayListService
import com.sunexample.demoforandroidxandkotlin.jetapck.common.Resource

class SearchListFirstRepository(val service: PlayListService) {

    var isRequestInProgress = false
    val searchFirstResult = MutableLiveData<Resource<PlaylistBean>>()

}
