/*
 * Exposes the local music data as LiveData that loads only when triggered. Each value posted to
 * get makes the map ask the repository to load, then wraps the song list, singers and folders in a
 * new LocalMusicResult. songList, singer and folder each switchMap onto one field of the latest
 * result, so their observers always follow the current result. Nothing loads until get has a value
 * and one of these LiveData is observed.
 */
package com.selreto.module_localmusic

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.selreto.module_database.module.module.Song
import com.selreto.module_localmusic.module.LocalMusicResult
import com.selreto.module_localmusic.module.SongListResult
import com.selreto.supermusic.base.BaseViewModule

/**
 *
 *
 *此类有数据逻辑
 *
 *
 *
 */
class LocalMusicViewModel constructor(val repository: LocalMusicRepository) : BaseViewModule() {

    val get = MutableLiveData<Int>()
    /**
     * The Int in get is ignored. Every emission, even a repeated value, reloads and builds a fresh
     * result.
     */
    val localMusicResult: LiveData<LocalMusicResult> = Transformations.map(get){
        // The load is requested before the result is built. The switchMap then copies each list
        // emitted by mSongList into a new MutableLiveData.
        repository.requestLocalMusic()
        LocalMusicResult(
            Transformations.switchMap(repository.mSongList) { MutableLiveData(it) },
            repository.getSinger(),
            repository.getFolder()
        )
    }
    val songList: LiveData<List<Song>> = Transformations.switchMap(localMusicResult, SongListSelector)
    val singer: LiveData<SongListResult> = Transformations.switchMap(localMusicResult, ResultSelector.singer)
    val folder: LiveData<SongListResult> = Transformations.switchMap(localMusicResult, ResultSelector.folder)

    private object SongListSelector :
        Function<LocalMusicResult, LiveData<List<Song>>> {
        override fun apply(input: LocalMusicResult): LiveData<List<Song>> {
            return input.songList!!
        }
    }

    /**
     * id 0 picks folder and 1 picks singer. The constructor is private, so only the two companion
     * instances exist.
     */
    private class ResultSelector private constructor(private val id: Int) :
        Function<LocalMusicResult, LiveData<SongListResult>> {

        override fun apply(input: LocalMusicResult): LiveData<SongListResult> {
            return when (id) {
                0 -> input.folder!!;
                1 -> input.singer!!;
                else -> throw NullPointerException()
            }
        }

        companion object {
            val singer = ResultSelector(1);
            val folder = ResultSelector(0)
        }
    }

}
