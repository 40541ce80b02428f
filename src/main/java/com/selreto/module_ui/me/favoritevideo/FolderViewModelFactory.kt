/*
 * Supplies FolderViewModel built with the given repository to ViewModelProvider, and throws
 * IllegalArgumentException for any class that FolderViewModel cannot be assigned to.
 */
package com.selreto.module_ui.me.favoritevideo

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class FolderViewModelFactory(private val repository: FolderRepository)
    : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return if (modelClass.isAssignableFrom(FolderViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            FolderViewModel(repository) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
