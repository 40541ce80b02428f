/*
 * Wraps the FolderDao that FolderViewModel reads; @Volatile makes writes to instance visible
 * across threads.
 */
package com.selreto.module_ui.me.favoritevideo

import com.selreto.module_database.module.folder.FolderDao

class FolderRepository(
    val folderDao: FolderDao
) {
    companion object {
        @Volatile var instance: FolderRepository?= null
    }
}
