/*
 * Builds TopVideoListViewModel around the repository given at construction, which lets the view
 * model take a constructor argument.
 */
package com.selreto.module_ui.music.topnearby_recommend

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class TopVideoListViewModelFactory(val repository: TopVideoListRepository) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(TopVideoListViewModel::class.java)) {
            return TopVideoListViewModel(repository) as T
        }
        // Any other requested ViewModel class is rejected with this exception.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
