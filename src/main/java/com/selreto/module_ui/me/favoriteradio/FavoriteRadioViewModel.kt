/*
 * Holds two streams for the favourite radio screen. One is the repository's favourites list, which
 * exists from construction. The other is a genre list that `getRadioGenre` fills by parsing an
 * asset JSON file on the IO dispatcher and then posting the result. Deletions are launched in
 * `viewModelScope`, so they are cancelled if the ViewModel is cleared first.
 */
package com.selreto.module_ui.me.favoriteradio

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope

import com.selreto.module_database.module.module.MusicBean
import com.selreto.supermusic.base.BaseViewModule

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONException

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class FavoriteRadioViewModel(val repository: FavoriteRadioRepository) : BaseViewModule() {


    /**
     * Each entry is a map with keys "title" (String) and "id" (Int). It starts as an empty list so
     * observers see a value before any parse finishes.
     */
    var radioGenreData: MutableLiveData<List<Map<String, Any>>> =
        MutableLiveData<List<Map<String, Any>>>()

    val favoriteRadio: LiveData<List<MusicBean>>

    init {
        radioGenreData.value = ArrayList()
        favoriteRadio = Transformations.map(repository.getFavoriteRadio()) {
            it
        }
    }

    fun deleteById(videoId: String) {
        viewModelScope.launch {
            repository.deleteById(videoId)
        }
    }

    /**
     * There is no guard against repeated calls: each call reads the file again and posts a fresh
     * list.
     */
    fun getRadioGenre(context: Context) {
        viewModelScope.launch {
            val r = withContext(Dispatchers.IO) {
                val radioData: MutableList<MutableMap<String, Any>> =
                    ArrayList()
                val sb = StringBuilder()
                //这里使用getAssets()方法获取assets目录下的radiotopicsmap.json文件
                val assetManager = context.assets
                val bf: BufferedReader
                var line: String?
                try {
                    bf = BufferedReader(
                        InputStreamReader(
                            assetManager.open("radiotopicsmap.json"), "utf-8"
                        )
                    )
                    // Lines are joined without separators, which is harmless for JSON.
                    while (bf.readLine().also { line = it } != null) {
                        sb.append(line)
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                val json = sb.toString()
                try {
                    val jsonArray = JSONArray(json)
                    for (i in 0 until jsonArray.length()) {
                        val itemHashMap = HashMap<String, Any>()
                        val jsonObj = jsonArray.getJSONObject(i)
                        // A non-object element makes `getJSONObject` throw, which ends the loop
                        // but keeps the entries already added. For example,
                        // `{"title":"Pop","playlistId":12}` yields title "Pop", id 12. A missing
                        // key yields "" for the title or 0 for the id.
                        if (null != jsonObj) {
                            val title = jsonObj.optString("title")
                            val id = jsonObj.optInt("playlistId")
                            itemHashMap["title"] = title
                            itemHashMap["id"] = id
                        }
                        radioData.add(itemHashMap)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                radioData
            }
            // `postValue` delivers on the main thread; if several posts land before it runs,
            // observers may see only the last.
            radioGenreData.postValue(r)
        }
    }
}
