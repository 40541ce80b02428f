/*
 * Lets the ViewModel provider build a LocalMusicViewModel that takes a constructor argument, by
 * handing over the repository given to this factory.
 */
package com.selreto.module_localmusic

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 *
 *
 *此类有数据逻辑
 *
 *
 *
 */
class LocalMusicViewModelFactory constructor(private val repository: LocalMusicRepository) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This holds when modelClass is LocalMusicViewModel or one of its supertypes. Any other
        // class ends in the exception.
        if (modelClass.isAssignableFrom(LocalMusicViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return LocalMusicViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }

}
