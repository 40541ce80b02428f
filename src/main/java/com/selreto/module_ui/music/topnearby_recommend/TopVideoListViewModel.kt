/*
 * Exposes the chart result as LiveData driven by a Context trigger. Each getTopVideoList call
 * posts the context, and switchMap asks the repository to fetch and then follows the repository's
 * topListResult.
 */
package com.selreto.module_ui.music.topnearby_recommend

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.selreto.module_database.module.module.MusicBean
import com.selreto.supermusic.base.BaseViewModule
import com.sunexample.demoforandroidxandkotlin.jetapck.common.Resource

class TopVideoListViewModel(val repository: TopVideoListRepository) :
    BaseViewModule() {

    var listIdLiveData: MutableLiveData<Context> = MutableLiveData()
    val topVideoListResult: LiveData<Resource<List<MusicBean>>> =
        Transformations.switchMap(listIdLiveData) {
            repository.getTopVideolist(it)

            return@switchMap repository.topListResult
        }

    fun getTopVideoList(context: Context) {
        // postValue can be called from any thread; if it is called twice before the main thread
        // delivers, only the last value is delivered.
        listIdLiveData.postValue(context)
    }
}
