/*
 * Exposes a repository's play history as LiveData chosen by a list id: each id posted to
 * listIdLiveData makes switchMap replace playHistory's source with the LiveData the repository
 * returns for it.
 */
package com.selreto.module_ui.me.history

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import com.selreto.module_database.module.module.MusicBean
import com.selreto.supermusic.base.BaseViewModule
import kotlinx.coroutines.launch

class PlayHistoryViewModel(val repository: PlayHistoryRepository) : BaseViewModule() {
    var listIdLiveData = MutableLiveData<Int>()
    val playHistory: LiveData<List<MusicBean>>

    init {
        // Reload the history whenever a new list id is posted
        playHistory = Transformations.switchMap(listIdLiveData) {
            return@switchMap repository.getPlayHistory(it)
        }
    }
    /**
     * The deletion runs in viewModelScope, so it is tied to this ViewModel's lifetime.
     */
    fun deleteAll(type: Int) {
        viewModelScope.launch {
            repository.deleteAll(type)
        }
    }
}
