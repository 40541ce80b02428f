/*
 * Lets ViewModelProvider build BottomDialogViewModel with a repository argument; a requested class
 * that is neither BottomDialogViewModel nor one of its supertypes gets an
 * IllegalArgumentException.
 */
package com.selreto.lib_ui.dialog

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class BottomDialogViewModelFactory constructor(private val repository: BottomDialogRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(BottomDialogViewModel::class.java)) {
            return BottomDialogViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
