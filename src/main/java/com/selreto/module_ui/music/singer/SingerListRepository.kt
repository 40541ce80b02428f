/*
 * Loads the singer list for the UI, preferring text read through TxtCache and otherwise
 * downloading a JSON file from Firebase Storage. getSingerlist returns a shared LiveData at once,
 * while a main-thread coroutine reads the cache on the IO dispatcher. A cache hit is parsed
 * directly. A miss starts a download whose listeners write the cache and post success, or post an
 * error and retry with the global file. The flags isRequestInProgress and defaultGet persist
 * across calls and decide which file is fetched.
 */
package com.selreto.module_ui.music.singer

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selreto.module_database.module.module.SingerBean
import com.selreto.supermusic.TxtCache
import com.selreto.supermusic.utils.ImageUtil
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.FirebaseStorage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sunexample.demoforandroidxandkotlin.jetapck.common.Resource
import com.sunexample.demoforandroidxandkotlin.jetapck.common.Status
import java.lang.reflect.Type
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SingerListRepository constructor(
        private val service: TopChartService,
        context: Context
) {
    /**
     * The same instance is returned from every call, so retries post to observers already
     * attached.
     */
    val singerListResult: MutableLiveData<Resource<List<SingerBean>>> = MutableLiveData()
    /**
     * Always empty; sent as the data of ERROR results.
     */
    val singerList: List<SingerBean> = ArrayList()
    /**
     * Blocks a second download while one is pending; both listeners clear it before any retry, so
     * the recursive call is not blocked.
     */
    var isRequestInProgress = false
    /**
     * When true, the next download fetches the global file instead of the region-keyed one.
     */
    var defaultGet: Boolean = false

    public fun getSingerlist(context: Context): LiveData<Resource<List<SingerBean>>> {

        CoroutineScope(Dispatchers.Main).launch {
            var json = withContext(Dispatchers.IO) {
                // The context must be an Activity, or this cast throws inside the coroutine.
                TxtCache.getTxtSomeDay("singerlist", context as Activity, 7)
            }

            if (TextUtils.isEmpty(json)) {
                if (isRequestInProgress)
                    return@launch
                isRequestInProgress = true
                // With BASE_KEY1 stored as "us" (also the default), this gives "singerlist_us",
                // read from music2020/singer/singerlist_us.json.
                var index = "singerlist_" + ImageUtil.getContext().getSharedPreferences("app_baseinfo", Context.MODE_PRIVATE)
                        .getString("BASE_KEY1", "us").toString()
                if (defaultGet) {
                    index = "singerlist_global"
                }
                val mStorage = FirebaseStorage.getInstance()
                val pathReference = mStorage.getReference("music2020/singer/$index.json")

                // Long.MAX_VALUE places no size limit on the download.
                val task: Task<ByteArray> = pathReference.getBytes(Long.MAX_VALUE)

                task.addOnSuccessListener(
                        {
                            isRequestInProgress = false
                            try {
                                if (it == null) {
                                    throw NullPointerException()
                                }
                                val json = String(it, Charsets.UTF_8)
                                if (!TextUtils.isEmpty(json)) {
                                    TxtCache.writeTxt(json, "singerlist", context as Activity)
                                    defaultGet = false
                                } else {
                                    // empty download: request the global list instead
                                    defaultGet = true
                                    // The cache was not written here, so this call downloads
                                    // again, now from the global file.
                                    getSingerlist(context)
                                }
                                val listType: Type = object : TypeToken<List<SingerBean>?>() {}.type
                                singerListResult.postValue(Resource(Status.SUCCESS, Gson().fromJson(json, listType), "SECCESS"))
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }
                )
                // Setting defaultGet before recursing limits the chain to one retry, and ERROR is
                // posted on each failed attempt.
                task.addOnFailureListener {
                    isRequestInProgress = false
                    // retry once with the global list
                    if (!defaultGet) {
                        defaultGet = true
                        getSingerlist(context)
                    }
                    singerListResult.postValue(Resource(Status.ERROR, singerList, "ERROR"))
                }
            } else {
                // Cache hit path: no network request is made and neither flag is touched.
                val listType: Type = object : TypeToken<List<SingerBean>?>() {}.type
                val list = Gson().fromJson<List<SingerBean>>(json, listType)
                singerListResult.postValue(Resource(Status.SUCCESS, list, "SECCESS"))
            }
        }

        // Returned before the coroutine finishes; results arrive later through postValue.
        return singerListResult
    }

}
