/*
 * Builds SingerListViewModel around a single repository for ViewModelProvider, and rejects any
 * requested class that SingerListViewModel cannot be assigned to.
 */
package com.selreto.module_ui.music.singer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SingerListViewModelFactory(private val repository: SingerListRepository): ViewModelProvider.Factory {
    override fun <T: ViewModel> create(modelClass: Class<T>): T {
        if (!modelClass.isAssignableFrom(SingerListViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
        return SingerListViewModel(repository) as T
    }

}
