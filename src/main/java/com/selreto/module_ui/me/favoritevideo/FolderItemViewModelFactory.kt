/*
 * Supplies FolderItemViewModel built with the given repository to ViewModelProvider, and throws
 * IllegalArgumentException for other classes.
 */
package com.selreto.module_ui.me.favoritevideo

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class FolderItemViewModelFactory(private val repository: FolderItemRepository)
    : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return if (modelClass.isAssignableFrom(FolderItemViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            FolderItemViewModel(repository) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
