/*
 * Loads a playlist's songs page by page and publishes them through resultLiveData. When no
 * continuation token is saved, it fetches the first page and walks a deep JSON path to the video
 * entries. Otherwise it posts a JSON body carrying the saved token, plus a key read from shared
 * preferences, to a second service. Both paths pass the array to parseList, which builds MusicBean
 * items and also stores the next token and sets noMoreData when none is found. isRequestInProgress
 * stops overlapping calls, and parsePlayListDataServer separately decodes the flat server array
 * used by PlayListServerMapper.
 */
package com.selreto.module_ui.playlist

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Base64
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.selreto.module_database.module.module.MusicBean
import com.selreto.module_database.module.module.PlaylistBean
import com.selreto.supermusic.utils.ImageUtil
import com.sunexample.demoforandroidxandkotlin.jetapck.common.Resource
import com.sunexample.demoforandroidxandkotlin.jetapck.common.Status

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class PlayListRepository(
    val service: PlayListService, val serviceMore: PlayListMoreService,
    val serverService: PlayListServerService, val activity: Activity
) {

    /**
     * Set once a fetch starts and cleared in each onNext and onError, including those of
     * PlayListServerObserver; while it is true requestPlayListDataFromHTML returns at once.
     */
    var isRequestInProgress: Boolean = false

    /**
     * Collects the items of every page in order; this class only adds to it, so each posted
     * Resource receives the whole list so far, not just the newest page.
     */
    val allResults = mutableListOf<MusicBean>()
    /**
     * Becomes true when parseList finds no token, when a later page has no items or fails, or when
     * PlayListServerObserver posts server results; nothing in this class sets it back to false.
     */
    var noMoreData = false

    /**
     * Empty means the next call takes the first-page branch. parseList rewrites it for every array
     * entry, so only the last entry counts: 100 videos followed by a continuation item leave that
     * item's token, but a video after the continuation item resets it to "".
     */
    var mNextPageUrlContinuation = ""

    /**
     * Must be assigned before requestPlayListDataFromHTML runs; its playlistId goes into the
     * first-page call and into the graftUrl of the continuation body.
     */
    lateinit var listBean: PlaylistBean
    /**
     * Each post carries a status, the list and a message: SUCCESS when a token is saved, NOMORE
     * followed by the flag when paging has ended, or FIRST_PAGE_ERROR.
     */
    val resultLiveData = MutableLiveData<Resource<List<MusicBean>>>()

    /**
     * Read only by PlayListServerMapper to name the file it writes, so it must be set before that
     * mapper runs or the lateinit access throws.
     */
    lateinit var jsonName: String

    fun requestPlayListDataFromHTML() {

        if (isRequestInProgress) return
        // Fails before the request flag is set when no playlist has been assigned yet
        listBean
        isRequestInProgress = true

        // An empty token is also left after the final page, in which case this first-page branch
        // runs again on the next call.
        if (TextUtils.isEmpty(mNextPageUrlContinuation)) {
            // The request and the map step run on a new thread, and results switch to the main
            // thread, so the callbacks below update fields on the main thread.
            service.getPlayList(
                listBean.playlistId, "1", "Keep-Alive",
                "Mozilla/5.0 (Windows NT 10.0; WOW64; rv:68.0) Gecko/20100101 Firefox/68.0", "1",
                "2.20200214.04.00"
            ).subscribeOn(Schedulers.newThread())
                .map {
                    // Starts as an empty array, so a response that doesn't match the expected path
                    // yields zero items instead of failing the stream; the page data sits in
                    // element 1 of the outer array.
                    var jsonArray :JSONArray = JSONArray()
                    try {
                        jsonArray = JSONArray(it)
                            .getJSONObject(1)
                            .getJSONObject("response")
                            .getJSONObject("contents")
                            .getJSONObject("twoColumnBrowseResultsRenderer")
                            .getJSONArray("tabs")
                            .getJSONObject(0)
                            .getJSONObject("tabRenderer")
                            .getJSONObject("content")
                            .getJSONObject("sectionListRenderer")
                            .getJSONArray("contents")
                            .getJSONObject(0)
                            .getJSONObject("itemSectionRenderer")
                            .getJSONArray("contents")
                            .getJSONObject(0)
                            .getJSONObject("playlistVideoListRenderer")
                            .getJSONArray("contents")
                    }catch (e: Exception){
                        Log.e("tagplaylist", "first page error $e")
                    }
                    // parseList updates the token and noMoreData here on the background thread,
                    // before onNext reads them.
                    parseList(jsonArray)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<List<MusicBean>> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: List<MusicBean>) {
                        // Items are appended without an emptiness check, so an unparseable first
                        // page still posts SUCCESS with the list as it was.
                        allResults.addAll(t)

                        isRequestInProgress = false

                        // With a token saved the message is SUCCESS; without one, parseList has
                        // already set noMoreData to true, so "NOMOREtrue" uppercases to
                        // NOMORETRUE.
                        resultLiveData.postValue(
                            Resource(
                                Status.SUCCESS,
                                allResults,
                                if (mNextPageUrlContinuation.isEmpty()) {
                                    "NOMORE${noMoreData}".uppercase()
                                } else {
                                    "SUCCESS"
                                }
                            )
                        )
                    }

                    // Unlike the later-page branch, this leaves noMoreData and the token
                    // unchanged, so another call fetches the first page again.
                    override fun onError(e: Throwable) {
                        resultLiveData.postValue(
                            Resource(
                                Status.ERROR,
                                null, "FIRST_PAGE_ERROR"
                            )
                        )

                        isRequestInProgress = false
                    }

                })

        } else {

            // A fixed client-context JSON in which only the playlist id inside graftUrl and the
            // trailing continuation token change; both are inserted by string templates without
            // JSON escaping.
            val requestBody =
                "{\"context\":{\"client\":{\"hl\":\"zh-CN\",\"gl\":\"JP\",\"visitorData\":\"CgtsRG0yZVRobFFiTSiHn5n9BQ%3D%3D\",\"userAgent\":\"Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/86.0.4240.183 Safari/537.36,gzip(gfe)\",\"clientName\":\"WEB\",\"clientVersion\":\"2.20201105.01.01\",\"osName\":\"Windows\",\"osVersion\":\"10.0\",\"browserName\":\"Chrome\",\"browserVersion\":\"86.0.4240.183\",\"screenWidthPoints\":742,\"screenHeightPoints\":686,\"screenPixelDensity\":1,\"screenDensityFloat\":1,\"utcOffsetMinutes\":480,\"userInterfaceTheme\":\"USER_INTERFACE_THEME_LIGHT\",\"connectionType\":\"CONN_CELLULAR_3G\",\"mainAppWebInfo\":{\"graftUrl\":\"https://www.youtube.com/playlist?list=${listBean.playlistId}\"},"+
                    "\"timeZone\":\"Asia/Shanghai\"},\"request\":{\"sessionId\":\"6892216758633806859\",\"internalExperimentFlags\":[],\"consistencyTokenJars\":[]},\"user\":{},\"clientScreenNonce\":\"MC4yODA1NTI4NTk1MDAzMzYxNQ..\",\"clickTracking\":{\"clickTrackingParams\":\"CDAQ7zsYACITCKXas5j37-wCFUNliwodG6IB2A==\"},\"adSignalsInfo\":{\"params\":[{\"key\":\"dt\",\"value\":\"1604734860074\"},{\"key\":\"flash\",\"value\":\"0\"},{\"key\":\"frm\",\"value\":\"0\"},{\"key\":\"u_tz\",\"value\":\"480\"},{\"key\":\"u_his\",\"value\":\"7\"},{\"key\":\"u_java\",\"value\":\"false\"},{\"key\":\"u_h\",\"value\":\"1080\"},{\"key\":\"u_w\",\"value\":\"1920\"},{\"key\":\"u_ah\",\"value\":\"1040\"},{\"key\":\"u_aw\",\"value\":\"1920\"},{\"key\":\"u_cd\",\"value\":\"24\"},{\"key\":\"u_nplug\",\"value\":\"3\"},{\"key\":\"u_nmime\",\"value\":\"4\"},{\"key\":\"bc\",\"value\":\"31\"},{\"key\":\"bih\",\"value\":\"686\"},{\"key\":\"biw\",\"value\":\"725\"},{\"key\":\"brdim\",\"value\":\"295,51,295,51,1920,0,1634,806,742,686\"},{\"key\":\"vis\",\"value\":\"1\"},{\"key\":\"wgl\",\"value\":\"true\"},{\"key\":\"ca_type\",\"value\":\"image\"}]}},\"continuation\":\"${mNextPageUrlContinuation}\"}"

            val jsonMediaType = "application/json; charset=utf-8".toMediaTypeOrNull()

            val body = requestBody.toRequestBody(jsonMediaType)

            // The key is read from the "app_baseinfo" preferences under BASE_KEY10; the
            // Base64-decoded built-in value is used only when that entry is absent.
            val sharedPreferencesBase = ImageUtil.getContext()
                .getSharedPreferences("app_baseinfo", Context.MODE_PRIVATE)
            val defaultKey = try {
                String(
                    Base64.decode("QUl6YVN5QU9fRkoyU2xxVThRNFNURUhMR0NpbHdfWTlfMTFxY1c4", Base64.NO_WRAP),
                    Charset.forName("utf-8")
                )
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
                ""
            }
            val key = sharedPreferencesBase.getString(
                "BASE_KEY10",
                defaultKey
            ).toString()

            // Uses the same thread switching as the first-page request.
            serviceMore.getOtherPage(key, body)
                .subscribeOn(Schedulers.newThread())
                .map {
                    var jsonArray :JSONArray = JSONArray()
                    try {
                        // Later pages arrive as an object rather than an array, and their items
                        // sit under the first action's continuationItems, a much shorter path than
                        // on the first page.
                        jsonArray = JSONObject(it).getJSONArray("onResponseReceivedActions")
                            .getJSONObject(0)
                            .getJSONObject("appendContinuationItemsAction")
                            .getJSONArray("continuationItems")
                    }catch (e: Exception){
                        Log.e("tagplaylist", "other page error $e")
                    }
                    parseList(jsonArray)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<List<MusicBean>> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: List<MusicBean>) {
                        isRequestInProgress = false

                        // An empty page ends paging even if parseList saved a token. For example,
                        // a response holding only a continuation item gives t empty, yet the
                        // message is NOMORETRUE.
                        if (t.isEmpty()) {
                            noMoreData = true
                            resultLiveData.postValue(
                                Resource(
                                    Status.SUCCESS,
                                    allResults, "NOMORE${noMoreData}".uppercase()
                                )
                            )
                        } else {
                            allResults.addAll(t)
                            resultLiveData.postValue(
                                Resource(
                                    Status.SUCCESS,
                                    allResults,
                                    if (mNextPageUrlContinuation.isEmpty()) {
                                        "NOMORE${noMoreData}".uppercase()
                                    } else {
                                        "SUCCESS"
                                    }
                                )
                            )
                        }
                    }

                    // A failed later page is treated as the end: loaded items are posted again
                    // with ERROR and NOMORETRUE, and the saved token is left as it was.
                    override fun onError(e: Throwable) {
                        isRequestInProgress = false
                        noMoreData = true
                        resultLiveData.postValue(
                            Resource(
                                Status.ERROR,
                                allResults, "NOMORE${noMoreData}".uppercase()
                            )
                        )
                    }

                })
        }
    }

    /**
     * Converts renderer entries into MusicBeans. An entry without playlistVideoRenderer or videoId
     * is skipped, and other missing fields become "". Its side effects on the token and noMoreData
     * are what the callers read to decide on paging.
     */
    fun parseList(jsonArray: JSONArray): List<MusicBean> {
        val tempList: MutableList<MusicBean> = ArrayList()
        // For an empty array the range 0..-1 runs no iteration, so the token keeps its previous
        // value; after a later-page parse failure an old non-empty token stays and noMoreData is
        // not set here.
        for (i in 0..jsonArray.length() - 1) {
            try {
                // Runs for every entry, video or not, so each entry overwrites the token from the
                // one before.
                mNextPageUrlContinuation =
                    jsonArray.getJSONObject(i)
                        .getJSONObject("continuationItemRenderer")
                        .getJSONObject("continuationEndpoint")
                        .getJSONObject("continuationCommand")
                        .getString("token")
            } catch (e: Exception) {
                mNextPageUrlContinuation = ""
            }

            try {
                val itemVideoJo =
                    jsonArray.getJSONObject(i)
                        .getJSONObject("playlistVideoRenderer")
                val id = itemVideoJo.getString("videoId")
                var poster: String
                try {
                    val thumbnailJa = itemVideoJo.getJSONObject("thumbnail").getJSONArray("thumbnails")
                    // The url of the last thumbnail in the array is used; an empty array throws
                    // inside this try and leaves poster as "".
                    poster = thumbnailJa.getJSONObject(thumbnailJa.length() - 1).getString("url")
                } catch (e: Exception) {
                    poster = ""
                }

                var song: String

                try {
                    song = itemVideoJo.getJSONObject("title").getString("simpleText")
                } catch (e: Exception) {
                    song = ""
                }
                // Titles come either as simpleText or as the first element of runs. The runs path
                // is tried only when simpleText is missing or empty, and if both fail the song
                // stays "".
                if(song.isEmpty()) {
                    try {
                        song = itemVideoJo.getJSONObject("title").getJSONArray("runs").getJSONObject(0).getString("text")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

                var author: String

                try {
                    author = itemVideoJo.getJSONObject("shortBylineText")
                        .getJSONArray("runs").getJSONObject(0).getString("text")
                } catch (e: Exception) {
                    author = ""
                }
                var duration: String
                try {
                    duration = itemVideoJo.getJSONObject("lengthText").getString("simpleText")
                } catch (e: Exception) {
                    duration = ""
                }

                var webPoster=""
                try {
                    val navigationEndpointJO = itemVideoJo.getJSONObject("navigationEndpoint")
                    val commandMetadataJO = navigationEndpointJO.getJSONObject("commandMetadata")
                    val webCommandMetadataJO = commandMetadataJO.getJSONObject("webCommandMetadata")
                    webPoster = webCommandMetadataJO.getString("url")
                } catch (e: Exception) {
                    webPoster=""
                }

                // Arguments follow the order id, title, poster, author, duration, as in
                // parsePlayListDataServer.
                tempList.add(MusicBean(id, song, poster, author, duration))
            } catch (ee: Exception) {
                // Not a video entry (e.g. the continuation item); skip it
            }
        }

        // Only an empty token sets the flag, and it is only ever set to true.
        if (mNextPageUrlContinuation.isEmpty()) {

            noMoreData = true
        }

        return tempList
    }

    /**
     * Decodes a flat array whose objects hold title, artists, thumbnails, duration and video_id.
     * artists and thumbnails are read with getString and parsed again, so either a nested array or
     * a string holding array JSON works. Invalid text or a non-object element stops the loop and
     * returns the items parsed so far.
     */
    fun parsePlayListDataServer(jsonText: String?): List<MusicBean> {
        var list: MutableList<MusicBean> = ArrayList()
        try {
            // 初始化 JSONArray
            val jsonArray = JSONArray(jsonText)
            for (i in 0 until jsonArray.length()) {
                // 获取 JSON 对象，失败时停止解析并返回已解析的数据
                val jsonObject: JSONObject = jsonArray.getJSONObject(i)

                // 从JSON对象中获取数据，如果找不到key则对应变量赋默认空字符串
                // 获取 title
                var title: String
                try {
                    title = jsonObject.getString("title")
                } catch (e: JSONException) {
                    title = ""
                    e.printStackTrace()
                }

                // 获取 author
                var author: String
                try {
                    val artistsArray = JSONArray(jsonObject.getString("artists"))
                    // Only the first artist's name is kept, and an empty artists array gives "".
                    author = if (artistsArray.length() > 0){
                        artistsArray.getJSONObject(0).getString("name")
                    } else ""
                } catch (e: JSONException) {
                    author = ""
                    e.printStackTrace()
                }

                // 获取 poster
                var poster: String
                try {
                    val thumbnailsArray = JSONArray(jsonObject.getString("thumbnails"))
                    // The url of the last thumbnail is used, as in parseList.
                    poster = if (thumbnailsArray.length() > 0){
                        thumbnailsArray.getJSONObject(thumbnailsArray.length() - 1).getString("url")
                    } else ""
                } catch (e: JSONException) {
                    poster = ""
                    e.printStackTrace()
                }

                // 获取 duration
                var duration: String
                try {
                    duration = jsonObject.getString("duration")
                } catch (e: JSONException) {
                    duration = ""
                    e.printStackTrace()
                }

                // 获取 video_id
                var id: String
                try {
                    // A missing video_id gives "" and the item is still added, while parseList
                    // skips any entry without a videoId.
                    id = jsonObject.getString("video_id")
                } catch (e: JSONException) {
                    id = ""
                    e.printStackTrace()
                }
                list.add(MusicBean(id, title, poster, author, duration))
            }
        }catch (e : JSONException) {
            e.printStackTrace()
        }
        return list
    }

}
