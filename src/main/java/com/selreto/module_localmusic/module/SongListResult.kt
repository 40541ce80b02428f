/*
 * Holds the rows to show, plus their songs keyed by each row's name.
 */
package com.selreto.module_localmusic.module

import com.selreto.module_database.module.module.Song

data class SongListResult(
        val songList: List<TempItem>?,
        val songMap: Map<String, ArrayList<Song>>?
)
