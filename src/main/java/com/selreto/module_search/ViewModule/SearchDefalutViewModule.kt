/*
 * Holds the search screen's history and popular lists as LiveData and runs history reads, inserts
 * and deletes on the repository in coroutines started on the main dispatcher. Inserting and
 * deleting do not refresh searchhislist, so getsearchhislist must run again to show the change.
 */
package com.selreto.module_search.ViewModule

import androidx.lifecycle.MutableLiveData
import com.selreto.module_database.module.module.MusicBean
import com.selreto.module_database.module.SearchHistory.SearchHisBean
import com.selreto.module_search.data.SearchHisRepository
import com.selreto.supermusic.base.BaseViewModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class SearchDefalutViewModule(private val repository: SearchHisRepository) : BaseViewModule() {

    /**
     * SupervisorJob keeps one failed launch from cancelling the other coroutines in uiScope.
     */
    private val viewModelJob = SupervisorJob()
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    private val mHisList = mutableListOf<String>()
    var searchhislist: MutableLiveData<List<String>> = MutableLiveData<List<String>>().apply {
        value = mutableListOf()
    }
    var searchpopularlist: MutableLiveData<List<MusicBean>> =
        MutableLiveData<List<MusicBean>>().apply {
            value = mutableListOf()
        }


    fun getsearchhislist() {
        uiScope.launch {
            val hislist = repository.queryHisData()

            // The list is built afresh; a null result adds nothing, but the list is still published.
            mHisList.clear()
            hislist?.forEach {
                mHisList.add(it.search_history)
            }
            // The same mHisList object is published on every load, so observers receive the
            // mutated list rather than a copy.
            searchhislist.value = mHisList
        }
    }

    fun deleteallHis() {
        uiScope.launch {
            repository.deleteall()
        }
    }

    /**
     * Returns the Job, so a caller can wait for the insert before reloading the history.
     */
    fun insertHis(key: String) =
        uiScope.launch {
            val historyItem = SearchHisBean(key)
            repository.insert(historyItem)
        }
}
