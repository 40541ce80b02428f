/*
 * Converts a list of folder items into MusicBeans, one per item and in the same order, for use as
 * a LiveData map function.
 */
package com.selreto.module_ui.me.favoritevideo

import androidx.arch.core.util.Function

import com.selreto.module_database.module.convertBy
import com.selreto.module_database.module.folder.FolderItemBean
import com.selreto.module_database.module.module.MusicBean

object FolderItemToMusicMapper: Function<List<FolderItemBean>, List<MusicBean>> {

    override fun apply(input: List<FolderItemBean>): List<MusicBean> {
        // Each item gets a fresh MusicBean filled by convertBy; an empty input yields an empty
        // list.
        return input.map(transform = {MusicBean().convertBy(it)})
    }

}
