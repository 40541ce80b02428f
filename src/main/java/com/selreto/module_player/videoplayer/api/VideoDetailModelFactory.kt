/*
 * Creates VideoDetailViewModel instances bound to the given repository; it throws for any other
 * ViewModel class.
 */
package com.selreto.module_player.videoplayer.api

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class VideoDetailModelFactory(
    val repository: VideoDetailRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(VideoDetailViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return VideoDetailViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
