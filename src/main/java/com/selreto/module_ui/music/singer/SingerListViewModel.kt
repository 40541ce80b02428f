/*
 * Exposes the singer list as LiveData that reloads through the repository each time a Context is
 * set on contextLiveData.
 */
package com.selreto.module_ui.music.singer

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.selreto.module_database.module.module.SingerBean
import com.selreto.supermusic.base.BaseViewModule
import com.sunexample.demoforandroidxandkotlin.jetapck.common.Resource

class SingerListViewModel constructor(
        private val repository:SingerListRepository
) : BaseViewModule() {
    var contextLiveData:MutableLiveData<Context> = MutableLiveData()
    /**
     * Each new context calls getSingerlist, and because the repository returns one shared
     * LiveData, observers keep the same source.
     */
    val singerListResult: LiveData<Resource<List<SingerBean>>> = Transformations.switchMap(contextLiveData) { context ->
        repository.getSingerlist(context)
    }

}
