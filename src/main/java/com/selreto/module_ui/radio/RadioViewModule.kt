/*
 * Loads radio genres and hot station lists from bundled JSON assets on the IO dispatcher and
 * publishes them through LiveData. Both loaders are tied to ON_CREATE, so they run when this
 * ViewModel is added as a lifecycle observer. Genre loading turns radiomap.json into title and id
 * maps. Hot loading reads three page files in order, converts each page's radiolist with
 * radioJsonToMusicList, gathers them in tempHotList and posts the result once.
 */
package com.selreto.module_ui.radio

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.viewModelScope
import com.selreto.module_database.module.module.MusicBean
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class RadioViewModule(val mContext: Application) : AndroidViewModel(mContext), LifecycleObserver {

    private val uiScope = CoroutineScope(Dispatchers.Main)

    // 热歌
    private val HOT_100 = 1

    /**
     * Each genre map holds "title" as a String and "id" as an Int.
     */
    var radioGenreData = MutableLiveData<List<MutableMap<String, Any>>>()
        private set
    var radioHotData = MutableLiveData<List<MusicBean>>()
        private set
    var radioListData = MutableLiveData<List<MusicBean>>()
        private set
    /**
     * Collects stations from all hot pages before they are posted.
     */
    private var tempHotList: MutableList<MusicBean> = mutableListOf()
    var tempList: MutableList<MusicBean> = mutableListOf()

    /**
     * Each LiveData gets an empty list, so observers see a non-null value before the asset loads
     * finish.
     */
    init {
        radioGenreData.value= mutableListOf()
        radioHotData.value=mutableListOf()
        radioListData.value=mutableListOf()
        tempHotList= mutableListOf()
        tempList= mutableListOf()
    }

    //获取电台流派
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun getRadioGenre() {
        viewModelScope.launch {
            // withContext hands the parsed list back to the coroutine, and postValue then delivers
            // it to observers.
            radioGenreData.postValue(withContext(Dispatchers.IO) {
                val map: MutableList<MutableMap<String, Any>> = mutableListOf()

                //第一步：读取assets/json文件中的数据
                val stringBuilder = StringBuilder()
                val assetManager = mContext.assets
                try {
                    val bf = BufferedReader(
                        InputStreamReader(
                            assetManager.open("radiomap.json"), "utf-8"
                        )
                    )
                    var line: String?
                    while (bf.readLine().also { line = it } != null) {
                        stringBuilder.append(line)
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                //第二步：解析json数据
                val json = stringBuilder.toString()
                try {
                    val jsonArray = JSONArray(json)
                    val size = jsonArray.length()
                    for (i in 0 until size) {
                        val jsonMap: MutableMap<String, Any> = HashMap()
                        val jsonObject = jsonArray.getJSONObject(i)
                        if (jsonObject != null) {
                            // optString gives "" and optInt gives 0 for a missing key, so an
                            // incomplete object still produces an entry.
                            val title = jsonObject.optString("title") //获取名称
                            val playlistId = jsonObject.optInt("playlistId")     //获取ID
                            jsonMap["title"] = title
                            jsonMap["id"] = playlistId
                        }
                        // If a non-object element makes getJSONObject throw, the catch ends the
                        // loop and only the entries added before it remain.
                        map.add(jsonMap)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                map
            })
        }
    }

    //获取电台歌曲
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun getRadioHot()
    {
        viewModelScope.launch {
            // Clearing first means a repeated ON_CREATE rebuilds the list instead of appending
            // duplicates.
            tempHotList.clear()
            // Pages are read one after another, so the list keeps page order; for i = 2 the file
            // is radiotop100/top100_2.json.
            for (i in 1..3) {
                tempHotList.addAll(withContext(Dispatchers.IO) {
                    var fileName =
                        if (HOT_100 == 1) "radiotop100/top100_$i.json" else "radiodb/top 40&charts/top 40&charts_$i.json"
                    val stringBuilder = StringBuilder()
                    val assetManager = mContext.assets
                    try {
                        val bf = BufferedReader(
                            InputStreamReader(
                                assetManager.open(fileName), "utf-8"
                            )
                        )
                        var line: String?
                        while (bf.readLine().also { line = it } != null) {
                            stringBuilder.append(line)
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    //第二步：通过简单解析json数据，得到字符串
                    val s = stringBuilder.toString()
                    // Expects a top-level object whose data field holds the radiolist array.
                    val jsStr= JSONObject(s)
                    val jsData=jsStr.getJSONObject("data");
                    val jsList=jsData.getJSONArray("radiolist");
                    radioJsonToMusicList(jsList)
                })
            }
            // Posted once, after all three pages have been added.
            radioHotData.postValue(tempHotList)
        }
    }


    /**
     * Builds MusicBean(id, title, thumbnail, des) from stream[0], radio_name, logo300x300 and
     * genres. A missing key throws JSONException, which stops the loop, so stations converted
     * before it are still returned and the list may be shorter than the input.
     */
    fun radioJsonToMusicList(jsn: JSONArray): List<MusicBean> {
        val list = mutableListOf<MusicBean>()
        try {
            val size=jsn.length()
            for (i in 0 until size)
            {
                val jsObject=jsn.getJSONObject(i)
                val id=jsObject.getJSONArray("stream").getString(0)
                val thumbnail=jsObject.getString("logo300x300")
                val title=jsObject.getString("radio_name")
                val des=jsObject.getString("genres")
                val msBean= MusicBean(id,title,thumbnail,des)
                list.add(msBean)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return list
    }

}
