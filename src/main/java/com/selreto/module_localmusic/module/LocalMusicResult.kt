/*
 * Holds the observable sources for all songs and for the singer and folder groupings; each may be
 * null.
 */
package com.selreto.module_localmusic.module

import androidx.lifecycle.LiveData

import com.selreto.module_database.module.module.Song

data class LocalMusicResult(
        val songList: LiveData<List<Song>>?,
        val singer: LiveData<SongListResult>?,
        val folder: LiveData<SongListResult>?
)
