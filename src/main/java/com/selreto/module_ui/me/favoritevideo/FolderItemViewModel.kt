/*
 * Turns a folder id into a LiveData playlist. Each id set on listIdLiveData makes switchMap drop
 * the previous query and observe the DAO's music list for that id, mapped to MusicBeans.
 */
package com.selreto.module_ui.me.favoritevideo

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.selreto.module_database.module.DBHelper
import com.selreto.module_database.module.module.MusicBean
import com.selreto.supermusic.base.BaseViewModule

class FolderItemViewModel(private val repository: FolderItemRepository):BaseViewModule(),
    LifecycleObserver {

    var listIdLiveData = MutableLiveData<Int>()
    /**
     * Nothing is emitted until listIdLiveData has a value; the two !! throw if folderItemDao or
     * the LiveData it returns is null.
     */
    val playlist: LiveData<List<MusicBean>> = Transformations.switchMap(listIdLiveData) { listId ->
        Transformations.map(DBHelper.folderItemDao!!.getMusicListById(listId)!!, FolderItemToMusicMapper)
    }

}
