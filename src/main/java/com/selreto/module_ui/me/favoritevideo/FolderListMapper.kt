/*
 * Passes a folder list through unchanged and serves as the map function in FolderViewModel.
 */
package com.selreto.module_ui.me.favoritevideo

import androidx.arch.core.util.Function

import com.selreto.module_database.module.folder.FolderBean

object FolderListMapper: Function<List<FolderBean>, List<FolderBean>> {

    override fun apply(folderList: List<FolderBean>): List<FolderBean> {
        return  folderList
    }

}
