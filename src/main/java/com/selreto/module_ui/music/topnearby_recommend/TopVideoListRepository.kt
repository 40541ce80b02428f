/*
 * Fetches a weekly chart of music videos for one country code, splits the response into two lists
 * of MusicBean and publishes one of them through topListResult as a Resource. getTopVideolist is
 * the entry point. On a coroutine it asks getTxtOnFriday for a stored string under a key built
 * from countryCode, and posts the parsed list if that string is non-empty; otherwise it calls
 * requestPlayListData. That method posts a JSON body through service and parses videos[0] into a
 * "top" list and videos[1] into a "nearby" list on a new thread. On the main thread it then posts
 * the list that matches the calling context, writes both lists out with writeTxt and clears
 * isRequestInProgress.
 */
package com.selreto.module_ui.music.topnearby_recommend

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.text.format.DateUtils
import android.util.Base64
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.selreto.module_database.module.module.MusicBean
import com.selreto.supermusic.TxtCache.writeTxt
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sunexample.demoforandroidxandkotlin.jetapck.common.Resource
import com.sunexample.demoforandroidxandkotlin.jetapck.common.Status

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.UnsupportedEncodingException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds no lifecycle of its own. Callers must pass a Context that is an Activity, because both the
 * read path and the write path cast it to Activity.
 */
class TopVideoListRepository constructor(private val service: TopVideoListService) {
    /**
     * Set to true before a request starts and reset in onNext and onError. While it is true,
     * requestPlayListData does nothing, so a caller that arrives during a running request gets no
     * new emission of its own and only sees whatever that request posts.
     */
    private var isRequestInProgress = false
    /**
     * Shared by the stored-text path and the network path. It carries either SUCCESS with one list
     * or ERROR with null data, and every observer receives whichever list matched the context of
     * the call that produced it.
     */
    val topListResult = MutableLiveData<Resource<List<MusicBean>>>()
    /**
     * Interpolated at the end of the chart query and used as the prefix of both storage keys. For
     * example, "us" yields the keys "us_top" and "us_topnearby".
     */
    private var countryCode  ="us"
    private  val country = listOf(
                "dk", "ua", "ug", "uy", "il", "ru", "is", "ca", "hu", "za",
                "lu", "in", "gt", "ec", "co", "cr", "tr", "tz", "rs", "mx", "do",  "at"
                , "ni", "ng", "py", "pa", "br", "de", "it", "no", "cz", "nz", "jp", "cl",
                "be", "fr", "pl", "zw", "hn", "au", "ie", "ee", "bo", "se", "ch", "pe",
                "ro", "us", "ke", "fi", "gb", "nl", "sv", "pt", "es", "ar", "kr"
        )

     /**
      * Builds the request, runs it, parses two lists and posts one of them; its only output is
      * topListResult.
      */
     private fun requestPlayListData(context: Context) {
        if (!isRequestInProgress) {
            isRequestInProgress = true

            // The body fixes the client fields and substitutes countryCode into chart_params_id.
            // With "us", the query ends in weekly%3A0%3A0%3Aus.
            val json = "{\"context\":{\"client\":{\"clientName\":\"WEB_MUSIC_ANALYTICS\",\"clientVersion\":\"0.2\",\"hl\":\"en-us\",\"gl\":\"US\",\"experimentIds\":null,\"theme\":\"MUSIC\"},\"capabilities\":{},\"request\":{\"internalExperimentFlags\":[]}},\"browseId\":\"FEmusic_analytics_charts_home\",\"query\":\"chart_params_type=WEEK&perspective=CHART&flags=viral_video_chart&selected_chart=TRACKS&chart_params_id=weekly%3A0%3A0%3A$countryCode\"}"
            Log.e("recommend", "------code-------" + countryCode)
            val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), json)
            // Starts empty. The decoded literal replaces it and is passed as the second argument
            // of getTopVideoList.
            var decoded = ""
            try {
                decoded = String(
                    Base64.decode(
                        "QUl6YVN5Q3pFVzdKVUpkU3FsMC0yVjR0SFViNmxhWW00aUFFX2RN".toByteArray(charset("UTF-8")),
                        Base64.DEFAULT
                    )
                )
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }

            // subscribeOn moves the request and the whole map block off the caller's thread, so
            // JSON parsing never runs on the main thread.
            service.getTopVideoList("json", decoded, body)
                    .subscribeOn(Schedulers.newThread())
                    .map {
                        // The map is keyed 0 for the list built from videos[0] and 1 for the list
                        // built from videos[1]; onNext reads it with these two keys.
                        val map = mutableMapOf<Int,MutableList<MusicBean>>()
                        val topList = mutableListOf<MusicBean>()
                        val nearbyList = mutableListOf<MusicBean>()
                        var jsonObject_Videos0: JSONArray
                        var jsonObject_Videos1:JSONArray
                        var dataSize: Int
                        // All structural lookups sit in one try. A missing level, or a videos
                        // array with fewer than two entries, becomes a RuntimeException that
                        // reaches onError, so the observer gets ERROR and neither list is built.
                        try {
                            val jsonObject = JSONObject(it)
                            val jsonObject_Contents = jsonObject.getJSONObject("contents")
                            val jsonObject_SectionListRenderer = jsonObject_Contents.getJSONObject("sectionListRenderer")
                            val jsonObject_Contents2 = jsonObject_SectionListRenderer.getJSONArray("contents")
                            val jsonObject_Contents20 = jsonObject_Contents2.getJSONObject(0)
                            val jsonObject_Content = jsonObject_Contents20.getJSONObject("musicAnalyticsSectionRenderer")
                            val jsonObject_Content2 = jsonObject_Content.getJSONObject("content")




                            val jsonObject_Videos = jsonObject_Content2.getJSONArray("videos")
                            val jsonObject_Videos_0 = jsonObject_Videos.getJSONObject(0)
                            jsonObject_Videos0  = jsonObject_Videos_0.getJSONArray("videoViews")
                            val jsonObject_Videos_1 = jsonObject_Videos.getJSONObject(1)
                             jsonObject_Videos1 = jsonObject_Videos_1.getJSONArray("videoViews")

                            // Only the first array's length is taken here; the second array's
                            // length is read after this loop.
                            dataSize = jsonObject_Videos0.length()
                        } catch (jsone: JSONException) {
                            throw RuntimeException("service error")
                        }

                        // Per entry, a missing title, id, artist or viewCount drops the entry with
                        // continue. A missing thumbnail or duration keeps the entry with an empty
                        // string in that field.
                        for (i in 0 until dataSize) {
                            var jsonObject_videoView: JSONObject? = null
                            try {
                                jsonObject_videoView = jsonObject_Videos0.getJSONObject(i)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                                continue
                            }

                            var mTitle = ""
                            try {
                                mTitle = jsonObject_videoView.getString("title")
                            } catch (e: JSONException) {
                                e.printStackTrace()
                                continue
                            }

                            var mImg = ""
                            try {
                                // Takes the thumbnail at index 2, so an array with fewer than
                                // three thumbnails leaves mImg empty without dropping the entry.
                                mImg = jsonObject_videoView.getJSONObject("thumbnail")
                                    .getJSONArray("thumbnails").getJSONObject(2).getString("url")
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                            var mDuration = ""
                            try {
                                mDuration = jsonObject_videoView.getString("videoDuration")
                                try {
                                    // The duration is treated as seconds; for example "245"
                                    // becomes "04:05". A value that does not parse as a Long keeps
                                    // the raw string from the response.
                                    mDuration = DateUtils.formatElapsedTime(mDuration.toLong())
                                } catch (e1: NumberFormatException) {
                                    e1.printStackTrace()
                                }

                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                            var mVideoid = ""
                            try {
                                mVideoid = jsonObject_videoView.getString("id")
                            } catch (e: JSONException) {
                                e.printStackTrace()
                                continue
                            }

                            // An id that is present but empty is dropped as well, so every stored
                            // entry has a non-empty id.
                            if (TextUtils.isEmpty(mVideoid)) {
                                continue
                            }

                            var mArtist = ""
                            try {
                                mArtist = jsonObject_videoView.getJSONArray("artists")
                                    .getJSONObject(0).getString("name")
                            } catch (e: JSONException) {
                                e.printStackTrace()
                                continue
                            }

                            var mViewCount = ""
                            try {
                                mViewCount = jsonObject_videoView.getString("viewCount")
                            } catch (e: JSONException) {
                                e.printStackTrace()
                                continue
                            }
                            // chartEntryMetadata is optional. When it is absent the variable stays
                            // null and the safe calls below skip their reads.
                            var jsonObject_chartEntryMetadata: JSONObject? = null
                            try {
                                jsonObject_chartEntryMetadata = jsonObject_videoView.getJSONObject("chartEntryMetadata")
                            } catch (e: JSONException) {
                                e.printStackTrace()

                            }

                            // The values read from chartEntryMetadata here are discarded. Only a
                            // JSONException is caught, and an entry without it reads nothing.
                            try {
                                jsonObject_chartEntryMetadata?.getString("currentPosition")
                            } catch (e: JSONException) {

                            }
                            try {
                                jsonObject_chartEntryMetadata?.getString("previousPosition")
                            } catch (e: JSONException) {

                            }

                            try {
                                jsonObject_chartEntryMetadata?.getString("periodsOnChart")
                            } catch (e: JSONException) {

                            }
                            // MusicBean takes its fields by position: id, title, image, artist,
                            // duration and view count, followed by five empty strings.
                            topList.add(
                                MusicBean(
                                    mVideoid,
                                    mTitle,
                                    mImg,
                                    mArtist,
                                    mDuration,
                                    mViewCount,
                                    "",
                                    "",
                                    "",
                                    "",
                                    ""
                                )
                            )

                        }
                        // The second array is parsed with the same rules as the first, except for
                        // the artist handling and the view count noted below.
                        val dataSize2 = jsonObject_Videos1.length()
                        for (i in 0 until dataSize2) {
                            var jsonObject_videoView: JSONObject? = null
                            try {
                                jsonObject_videoView = jsonObject_Videos1.getJSONObject(i)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                                continue
                            }

                            var mTitle = ""
                            try {
                                mTitle = jsonObject_videoView.getString("title")
                            } catch (e: JSONException) {
                                e.printStackTrace()
                                continue
                            }

                            var mImg = ""
                            try {
                                mImg = jsonObject_videoView.getJSONObject("thumbnail")
                                    .getJSONArray("thumbnails").getJSONObject(2).getString("url")
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                            var mDuration = ""
                            try {
                                mDuration = jsonObject_videoView.getString("videoDuration")
                                try {
                                    mDuration = DateUtils.formatElapsedTime(mDuration.toLong())
                                } catch (e1: NumberFormatException) {
                                    e1.printStackTrace()
                                }

                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                            var mVideoid = ""
                            try {
                                mVideoid = jsonObject_videoView.getString("id")
                            } catch (e: JSONException) {
                                e.printStackTrace()
                                continue
                            }

                            if (TextUtils.isEmpty(mVideoid)) {
                                continue
                            }

                            var mArtist = ""
                            try {
                                // Both the outer lookup of artists[0] and the inner lookup of its
                                // name end in continue. An entry lacking either is dropped, which
                                // matches the rule in the first loop.
                                val jsonObject_Artist = jsonObject_videoView.getJSONArray("artists").getJSONObject(0)

                                try {
                                    mArtist = jsonObject_Artist.getString("name")
                                } catch (e1: JSONException) {
                                    e1.printStackTrace()
                                    continue
                                }

                            } catch (e: JSONException) {
                                e.printStackTrace()
                                continue
                            }

                            // Entries in the nearby list never read viewCount, so this field is
                            // always empty for them.
                            val mViewCount = ""
                            var jsonObject_chartEntryMetadata: JSONObject? = null
                            try {
                                jsonObject_chartEntryMetadata = jsonObject_videoView.getJSONObject("chartEntryMetadata")
                            } catch (e: JSONException) {
                                e.printStackTrace()

                            }

                            try {
                                jsonObject_chartEntryMetadata?.getString("currentPosition")
                            } catch (e: JSONException) {

                            }
                            try {
                                jsonObject_chartEntryMetadata?.getString("previousPosition")
                            } catch (e: JSONException) {

                            }

                            try {
                                jsonObject_chartEntryMetadata?.getString("periodsOnChart")
                            } catch (e: JSONException) {

                            }
                            nearbyList.add(
                                MusicBean(
                                    mVideoid,
                                    mTitle,
                                    mImg,
                                    mArtist,
                                    mDuration,
                                    mViewCount,
                                    "",
                                    "",
                                    "",
                                    "",
                                    ""
                                )
                            )

                        }
                    // Both keys are always filled, though either list may be empty when every
                    // entry was dropped or its array was empty.
                    map[0] = topList
                    map[1]= nearbyList
                    return@map map
                }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<MutableMap<Int, MutableList<MusicBean>>> {
                        override fun onSubscribe(d: Disposable) {

                        }

                        override fun onNext(lists: MutableMap<Int, MutableList<MusicBean>>) {
                            // The context type chooses which list is published: a
                            // TopNearbyListActivity gets list 1, and any other context gets list
                            // 0.
                            if (context is TopNearbyListActivity) {
                                //nearby
                                isRequestInProgress = false
                                topListResult.postValue(  Resource(
                                    Status.SUCCESS,
                                    lists[1],
                                    "SUCCESS"
                                ))
                            } else {
                                //top
                                isRequestInProgress = false
                                topListResult.postValue(  Resource(
                                    Status.SUCCESS,
                                    lists[0],
                                    "SUCCESS"
                                ))
                            }
                            // Both lists are serialized and written on every success, whatever
                            // list was posted, so a later call from either kind of context can be
                            // served from the stored text. The cast requires context to be an
                            // Activity.
                            val topJson = Gson().toJson(lists[0])
                            val nearbyJson = Gson().toJson(lists[1])
                            // Keys are countryCode plus "_top" or "_topnearby". These are the same
                            // keys that getTopVideolist reads back.
                            writeTxt(topJson, countryCode + "_top", context as Activity)
                            writeTxt(nearbyJson, countryCode + "_topnearby", context as Activity)
                        }

                        // Reached for network failures and for the RuntimeException thrown from
                        // map. The flag is cleared so a later call can try again.
                        override fun onError(e: Throwable) {
                            isRequestInProgress = false
                            topListResult.postValue(  Resource(
                                Status.ERROR,
                                null,
                                "ERROR"
                            ))
                        }

                        override fun onComplete() {

                        }
                    })


        }
    }

    /**
     * Runs on GlobalScope, so the work is not tied to the caller's lifecycle. Results arrive only
     * through topListResult, never as a return value.
     */
    fun getTopVideolist(context: Context){
        GlobalScope.launch {
            // The same context test as in onNext picks the key here, so the stored list and the
            // network fallback agree on which list each kind of caller gets.
            if (context !is TopNearbyListActivity) {
                Log.d("AAA", "MainActivity  or RecommendListActicvity")

                // The stored-text lookup runs on Dispatchers.IO, and the coroutine resumes on its
                // launch dispatcher once the lookup returns.
                val s = withContext(Dispatchers.IO){ getTxtOnFriday(countryCode + "_top", context as Activity)}
                // TextUtils.isEmpty is true for both null and "", so either result falls through
                // to a network request.
                if (TextUtils.isEmpty(s)) {
                    Log.d("AAA", "requestPlayListData")
                    // Called from a background coroutine thread; requestPlayListData itself
                    // switches threads through subscribeOn and observeOn.
                    requestPlayListData(context)
                } else {
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds MusicBean objects instead of untyped maps.
                    val topList =
                            Gson().fromJson<MutableList<MusicBean>>(s,  object : TypeToken<MutableList<MusicBean>>() {}.type)

                    // postValue is used because this coroutine is not on the main thread; LiveData
                    // delivers the value on the main thread.
                    topListResult.postValue(  Resource(
                        Status.SUCCESS,
                        topList,
                        "SUCCESS"
                    ))

                }

            }else{
                Log.d("AAA", "RecommendListActivity")
                // Reads the nearby list under countryCode plus "_topnearby", which is the key
                // written from lists[1] in onNext.
                val s = withContext(Dispatchers.IO){ getTxtOnFriday(countryCode + "_topnearby", context as Activity)}
                if (TextUtils.isEmpty(s)) {
                    // On an empty result the network path runs, and onNext will post lists[1]
                    // because the context is a TopNearbyListActivity.
                    requestPlayListData(context)
                } else {
                    val nearbyList =
                            Gson().fromJson<MutableList<MusicBean>>(s,  object : TypeToken<MutableList<MusicBean>>() {}.type)

                    topListResult.postValue(  Resource(
                        Status.SUCCESS,
                        nearbyList,
                        "SUCCESS"
                    ))
                }

            }
        }
    }

}
