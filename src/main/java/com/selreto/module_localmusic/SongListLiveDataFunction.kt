/*
 * Wraps a song list in a new MutableLiveData that holds it as its initial value; a null input
 * gives a null value.
 */
package com.selreto.module_localmusic

import androidx.arch.core.util.Function
import androidx.lifecycle.MutableLiveData
import com.selreto.module_database.module.module.Song

object SongListLiveDataFunction : Function<List<Song>, MutableLiveData<List<Song>>> {
    override fun apply(input: List<Song>?): MutableLiveData<List<Song>> = MutableLiveData(input)
}
