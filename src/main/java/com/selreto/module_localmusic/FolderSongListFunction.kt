package com.selreto.module_localmusic

import androidx.arch.core.util.Function
import com.selreto.module_database.module.module.Song
import com.selreto.module_localmusic.module.SongListResult

/**
 * Pairs the song list with the current folder map; throws if either is null.
 */
class FolderSongListFunction(private val repository: LocalMusicRepository) : Function<List<Song>, SongListResult> {
    override fun apply(input: List<Song>?): SongListResult{
        return SongListResult(input!!, repository.mFolderMap.value!!)
    }
}
