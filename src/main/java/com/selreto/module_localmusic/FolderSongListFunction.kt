/*
 * Pairs the incoming folder rows with the repository's current folder map in a SongListResult; a
 * null input or unset map throws.
 */
package com.selreto.module_localmusic

import androidx.arch.core.util.Function
import com.selreto.module_localmusic.module.SongListResult
import com.selreto.module_localmusic.module.TempItem

class FolderSongListFunction(private val repository: LocalMusicRepository) : Function<List<TempItem>, SongListResult> {
    override fun apply(input: List<TempItem>?): SongListResult{
        return SongListResult(input!!, repository.mFolderMap.value!!)
    }
}
