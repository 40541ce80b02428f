/*
 * Exposes the folder list for the playlist dialog, read from the DAO with the argument "net"; the
 * map passes each list through unchanged, so folderList emits whatever the DAO's LiveData emits.
 */
package com.selreto.lib_ui.dialog

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.selreto.module_database.module.folder.FolderBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class BottomDialogViewModel(val repository: BottomDialogRepository) : ViewModel(), LifecycleObserver {
    private val uiScope = CoroutineScope(Dispatchers.Main)

    var folderList: LiveData<List<FolderBean>> =
            Transformations.map(repository.folderDao.getFolderList("net")) {
                it
            }

}
