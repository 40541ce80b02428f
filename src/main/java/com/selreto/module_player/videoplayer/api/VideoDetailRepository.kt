/*
 * Keeps the state of one video detail screen and loads it in two stages. requestDetailData fetches
 * the detail page through the service on the IO scheduler, parses it with RequestDetailFunction,
 * and hands the bean to RequestDetailObserver on the main thread. The observer pads the
 * per-episode lists and calls getPlayerUrl, which loads an episode's watch page in an off-screen
 * WebView. Once the page has loaded, its HTML is read back and processHTML pulls out the stream
 * and share link for that episode and posts the updated bean through movieDetail.
 */
package com.selreto.module_player.videoplayer.api

import android.app.Activity
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.MutableLiveData
import com.selreto.module_database.module.module.VideoDetailBean
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import org.jsoup.Jsoup
import org.jsoup.nodes.Document

open class VideoDetailRepository(
    var service: VideoDetailService,
    var activity: Activity
) {
    /**
     * The bean set by the observer; processHTML updates it in place and posts it again.
     */
    var movieDetailBean: VideoDetailBean = VideoDetailBean()

    open val movieDetail: MutableLiveData<VideoDetailBean> = MutableLiveData()
    /**
     * Cleared again by the observer in onNext or onError.
     */
    var isRequestInProgress = false

    val networkStatus: MutableLiveData<NetworkState> = MutableLiveData()
    /**
     * Indexed by episode number and sized by the observer before any index is written; epList
     * holds stream URLs and shareLinkList holds share links.
     */
    var epList: MutableList<String> = mutableListOf()
    var shareLinkList: MutableList<String> = mutableListOf()

    /**
     * Filled from the first share link parsed and not changed afterwards.
     */
    var postid: String = ""

    /**
     * Shared across episodes: it keeps its previous value when a page has no source labelled
     * "Auto".
     */
    var playAddress: String = ""

    /**
     * Fetches the movie's detail page (name is its path on the movie site) and posts what it holds.
     */
    fun requestDetailData(name: String) {
        isRequestInProgress = true
        // The service call and mapping run on the IO scheduler, and the observer runs on the main
        // thread.
        service.getMovieDetail(name)!!
            .subscribeOn(Schedulers.io())
            .map { RequestDetailFunction(this).apply(it!!) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RequestDetailObserver(this))
    }

    fun getPlayerUrl(watchUrl: String, i: Int) {

        // A WebView must be created on the main thread; here getPlayerUrl runs from the observer's
        // onNext, which is observed on the main thread.
        val newWebView = WebView(activity)
        // 设置WebView的一些属性
        newWebView.settings.javaScriptEnabled = true
        newWebView.settings.domStorageEnabled = true

        newWebView.settings.databaseEnabled = true
        // 指定缓存数据库的路径
        val dbPath: String = activity.cacheDir.absolutePath
        newWebView.settings.databasePath = dbPath

        // 设置WebViewClient以处理页面加载完成事件
        newWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                // 在页面加载完成后，注入JavaScript代码
                view.evaluateJavascript(
                    "document.getElementsByTagName('html')[0].innerHTML"
                ) { value ->
                    val html = JSONTokener(value).nextValue()
                    if (html is String) {
                        // A non-string result, such as null when the script fails, is ignored.
                        MyJavaScriptInterface().processHTML(html, i)
                    }
                }
                super.onPageFinished(view, url);
            }
        }

        // 加载页面
        newWebView.loadUrl(watchUrl)

    }

    // 添加JavaScript接口类
    open inner class MyJavaScriptInterface {
        /**
         * Called directly from the page-finished callback with the page HTML and the episode
         * index.
         */
        @JavascriptInterface
        fun processHTML(html: String, i: Int) {
            try {
                // 使用jsoup解析HTML页面
                val doc: Document = Jsoup.parse(html)
                val jsonScript: org.jsoup.select.Elements = doc.select("script")

                // 提取JSON内容
                for (json in jsonScript) {
                    // Only the script that sets up the player with the id "vb_player" is used.
                    if (json.html().contains("jwplayer(\"vb_player\")")) {
                        val jsonStr = json.html()
                        val startIndex: Int = jsonStr.indexOf("{")
                        val endIndex: Int = jsonStr.indexOf("});")

                        // The setup object is cut from the first "{" to the closing "});", and the
                        // dropped brace is added back: for jwplayer("vb_player").setup({"a":1});
                        // this gives {"a":1}.
                        val jsonString = jsonStr.substring(startIndex, endIndex) + "}"
                        val jsonParsed = JSONObject(jsonString)
                        val sources: JSONArray = jsonParsed.getJSONArray("sources")
                        for (index in 0 until sources.length()) {
                            val autoItem: JSONObject = sources.getJSONObject(index)

                            // If several sources are labelled "Auto", the last one wins.
                            if (autoItem.get("label") == "Auto") {
                                playAddress = autoItem.getString("file")
                            }
                        }

                        // The title value is discarded, but a missing title throws here and skips
                        // the rest of the update.
                        jsonParsed.getString("title")
                        val shareLink: JSONObject = jsonParsed.getJSONObject("sharing")
                        val playShareLink: String = shareLink.getString("link")
                        if (postid.isEmpty()) {
                            // Takes the value of the p parameter, e.g. "...?p=123&x=1" gives
                            // "123"; a link without "p=" throws and is logged by the catch.
                            postid = playShareLink.split("p=")[1].split("&")[0]
                        }

                        // Index i must already exist from the observer's padding; otherwise the
                        // exception is caught and logged.
                        shareLinkList[i] = playShareLink
                        epList[i] = (playAddress)
                        movieDetailBean.epList = epList
                        movieDetailBean.shareLinkList = shareLinkList
                        movieDetailBean.postid = postid
                        // postValue can be called from any thread and delivers the bean to
                        // observers on the main thread.
                        movieDetail.postValue(movieDetailBean)
                    }
                }
            } catch (e: Exception) {
                Log.e("MyJavaScriptInterface", "MyJavaScriptInterface $e")
            }

        }
    }

}
