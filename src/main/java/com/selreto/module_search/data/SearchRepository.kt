package com.selreto.module_search.data

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.selreto.module_database.module.module.MusicBean
import com.selreto.module_database.module.module.PlaylistBean
import com.selreto.module_search.api.SearchService
import com.selreto.supermusic.utils.ImageUtil
import com.sunexample.demoforandroidxandkotlin.jetapck.common.Resource
import com.sunexample.demoforandroidxandkotlin.jetapck.common.Status

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONArray
import org.json.JSONObject

/**
 * Songs and playlists found by a search on YouTube's result pages: the first page from
 * results?pbj=1 (api), the next pages by continuation token from youtubei/v1/search (related). Each
 * page adds to the list that the LiveData carries; without a token there are no more pages.
 */
class SearchRepository(private val api: SearchService, private val related: SearchService) {

    var isRequestInProgress = false
    val VideoLiveData = MutableLiveData<Resource<List<MusicBean>>>()
    val PlayListLiveData = MutableLiveData<Resource<List<PlaylistBean>>>()
    val uiScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    private val videos = mutableListOf<MusicBean>()
    private val playlists = mutableListOf<PlaylistBean>()
    private var videoToken: String? = null
    private var playlistToken: String? = null

    suspend fun requestVideoData(query: String) {
        videos.clear()
        videoToken = null
        load(VideoLiveData, videos) {
            firstPage(api.getSearchVideo(query, "1", CONNECTION, USER_AGENT, CLIENT_NAME, CLIENT_VERSION).body())
                .let { (items, token) -> videoToken = token; items.mapNotNull(::toMusic) }
        }
    }

    suspend fun requestVideoListData(query: String) {
        playlists.clear()
        playlistToken = null
        load(PlayListLiveData, playlists) {
            firstPage(api.getSearchList(query, PLAYLIST_FILTER, "1", CONNECTION, USER_AGENT, CLIENT_NAME, CLIENT_VERSION).body())
                .let { (items, token) -> playlistToken = token; items.mapNotNull(::toPlaylist) }
        }
    }

    suspend fun requestMoreVideoData() {
        val token = videoToken
        load(VideoLiveData, videos) {
            if (token == null) emptyList() else nextPage(token).let { (items, next) -> videoToken = next; items.mapNotNull(::toMusic) }
        }
    }

    suspend fun requestMorePlaylistData() {
        val token = playlistToken
        load(PlayListLiveData, playlists) {
            if (token == null) emptyList() else nextPage(token).let { (items, next) -> playlistToken = next; items.mapNotNull(::toPlaylist) }
        }
    }

    /**
     * Adds what request finds to list and posts the whole list, or posts ERROR; either way a next
     * request may start.
     */
    private suspend fun <T> load(liveData: MutableLiveData<Resource<List<T>>>, list: MutableList<T>, request: suspend () -> List<T>) {
        try {
            list.addAll(request())
            liveData.postValue(Resource(Status.SUCCESS, list.toList(), "SUCCESS"))
        } catch (e: Exception) {
            liveData.postValue(Resource(Status.ERROR, null, e.toString()))
        }
        isRequestInProgress = false
    }

    private fun firstPage(body: String?): Pair<List<JSONObject>, String?> = items(
        JSONArray(body!!).getJSONObject(1).getJSONObject("response").getJSONObject("contents")
            .getJSONObject("twoColumnSearchResultsRenderer").getJSONObject("primaryContents")
            .getJSONObject("sectionListRenderer").getJSONArray("contents")
    )

    private suspend fun nextPage(token: String): Pair<List<JSONObject>, String?> {
        val key = ImageUtil.getContext().getSharedPreferences("app_baseinfo", Context.MODE_PRIVATE).getString("BASE_KEY10", "") ?: ""
        val body = JSONObject().put("context", JSONObject().put("client", JSONObject().put("clientName", "WEB").put("clientVersion", CLIENT_VERSION)))
            .put("continuation", token).toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        return items(
            JSONObject(related.getSearchNextPager(key, body).body()!!).getJSONArray("onResponseReceivedCommands")
                .getJSONObject(0).getJSONObject("appendContinuationItemsAction").getJSONArray("continuationItems")
        )
    }

    /**
     * The result items of a page's sections, and the continuation token of the next page if any.
     */
    private fun items(sections: JSONArray): Pair<List<JSONObject>, String?> {
        val items = mutableListOf<JSONObject>()
        var token: String? = null
        for (i in 0 until sections.length()) {
            val section = sections.getJSONObject(i)
            section.optJSONObject("itemSectionRenderer")?.getJSONArray("contents")?.let { contents ->
                for (j in 0 until contents.length()) items.add(contents.getJSONObject(j))
            }
            section.optJSONObject("continuationItemRenderer")?.let {
                token = it.getJSONObject("continuationEndpoint").getJSONObject("continuationCommand").getString("token")
            }
        }
        return items to token
    }

    private fun toMusic(item: JSONObject): MusicBean? {
        val video = item.optJSONObject("videoRenderer") ?: return null
        val thumbnails = video.getJSONObject("thumbnail").getJSONArray("thumbnails")
        return MusicBean(
            video.getString("videoId"),
            text(video.getJSONObject("title")),
            thumbnails.getJSONObject(thumbnails.length() - 1).getString("url"),
            text(video.getJSONObject("ownerText")),
            video.optJSONObject("lengthText")?.let(::text) ?: "",
            video.optJSONObject("viewCountText")?.let(::text) ?: ""
        )
    }

    private fun toPlaylist(item: JSONObject): PlaylistBean? {
        val playlist = item.optJSONObject("playlistRenderer") ?: return null
        val thumbnails = playlist.getJSONArray("thumbnails").getJSONObject(0).getJSONArray("thumbnails")
        return PlaylistBean(
            title = text(playlist.getJSONObject("title")),
            thumbnail = thumbnails.getJSONObject(thumbnails.length() - 1).getString("url"),
            playlistId = playlist.getString("playlistId"),
            description = playlist.getString("videoCount") + " songs",
            count = playlist.getString("videoCount")
        )
    }

    private fun text(field: JSONObject): String =
        field.optString("simpleText", "").ifEmpty { field.optJSONArray("runs")?.optJSONObject(0)?.optString("text") ?: "" }

    companion object {
        private const val PLAYLIST_FILTER = "EgIQAw%253D%253D"
        private const val CONNECTION = "Keep-Alive"
        private const val USER_AGENT = "Mozilla/5.0 (Windows NT 10.0; WOW64; rv:68.0) Gecko/20100101 Firefox/68.0"
        private const val CLIENT_NAME = "1"
        private const val CLIENT_VERSION = "2.20200214.04.00"
    }
}
