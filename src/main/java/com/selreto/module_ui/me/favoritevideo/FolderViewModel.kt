/*
 * Turns a folder type string into a LiveData folder list. Each value set on typeLiveData makes
 * switchMap drop the old query and observe the DAO's list for that type, passed through
 * FolderListMapper unchanged.
 */
package com.selreto.module_ui.me.favoritevideo

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.selreto.module_database.module.folder.FolderBean
import com.selreto.supermusic.base.BaseViewModule

class FolderViewModel(private val repository: FolderRepository):BaseViewModule(), LifecycleObserver {

    var typeLiveData = MutableLiveData<String>()
    /**
     * The !! throws if getFolderList returns null for a type.
     */
    val folderList: LiveData<List<FolderBean>> = Transformations.switchMap(typeLiveData) { type ->
        Transformations.map(repository.folderDao.getFolderList(type)!!, FolderListMapper)
    }

}
