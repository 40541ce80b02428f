/*
 * Holds three nullable lists of playlist beans, each null until set from outside; each getter
 * returns its own field unchanged, with no copy or default.
 */
package com.selreto.module_ui.module

import com.selreto.module_database.module.module.PlaylistBean

class DiscoverModule {
    var banner: List<PlaylistBean>? = null
    var topwords: List<PlaylistBean>? = null
    var topregion: List<PlaylistBean>? = null
    fun getTopBanner(): List<PlaylistBean>? {
        return banner
    }

    fun getTopRegion(): List<PlaylistBean>? {
        return topregion
    }

    fun getTopWorld(): List<PlaylistBean>? {
        return topwords
    }
}
