/*
 * Keeps one shared repository that holds a FolderDao, created lazily with double-checked locking;
 * later calls return that first instance and ignore their own folderDao argument.
 */
package com.selreto.lib_ui.dialog

import com.selreto.module_database.module.folder.FolderDao

class BottomDialogRepository private constructor(val folderDao: FolderDao) {
    companion object {
        // For Singleton instantiation
        @Volatile
        private var instance: BottomDialogRepository? = null

        fun getInstance(folderDao: FolderDao) =
                instance ?: synchronized(this) {
                    instance ?: BottomDialogRepository(folderDao).also { instance = it }
                }
    }
}
