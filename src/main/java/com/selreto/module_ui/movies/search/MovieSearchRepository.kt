/*
 * Fetches one search results page through the service on a new thread, parses its HTML with Jsoup
 * into MovieBean items, and gathers them across pages in allMovies. On the main thread the
 * observer posts the result to movieResult as a Resource: SUCCESS with the whole accumulated list,
 * or ERROR with whatever was gathered before. Page 1 clears the list, so pages must be requested
 * in order starting from 1. isRequestInProgress is set at the start of a call and cleared in the
 * observer callbacks.
 */
package com.selreto.module_ui.movies.search

import android.app.Activity
import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.selreto.module_database.module.DBUtils
import com.selreto.module_database.module.module.MovieBean
import com.selreto.module_ui.movies.MovieService
import com.selreto.supermusic.TxtCache
import com.selreto.supermusic.utils.ImageUtil
import com.sunexample.demoforandroidxandkotlin.jetapck.common.Resource
import com.sunexample.demoforandroidxandkotlin.jetapck.common.Status
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.annotations.NonNull
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import org.jsoup.Jsoup
import org.jsoup.nodes.Element

/**
 * context must be an Activity, because the map step casts it; a null or other context makes that
 * cast throw, and the stream ends in onError.
 */
class MovieSearchRepository (val service: MovieService, val context: Context?) {
    /**
     * One list object is kept and posted on every result, so observers receive the same mutable
     * list each time.
     */
    private val allMovies: MutableList<MovieBean> = ArrayList()
    val movieResult: MutableLiveData<Resource<List<MovieBean>>> = MutableLiveData<Resource<List<MovieBean>>>()
    private var isRequestInProgress = false
    /**
     * Set only when a page after the first comes back empty; nothing here resets it, not even a
     * new page-1 search.
     */
    var noMoreData = false
    fun requestPlayListData(query: String?, page: Int) {
        // A call made while the flag is set is dropped, and no result is posted for it.
        if (isRequestInProgress) {
            return
        }
        isRequestInProgress = true
        // A first page starts the list afresh, for a new search.
        if (page == 1) allMovies.clear()
    // The query must be non-null; the !! throws before any request is made.
    service.searchMovie(query!!, page.toString())
            .subscribeOn(Schedulers.newThread())
            .map(Function<String, List<MovieBean>> { responseBody ->
                    TxtCache.writeTxt(responseBody,"search_mivie", context as Activity)
                    val movieBeanList: MutableList<MovieBean> = ArrayList<MovieBean>()
                    // If parsing throws, document stays unassigned, the select below throws, and
                    // the stream ends in onError.
                    lateinit var document: Element
                    try {
                        document = Jsoup.parseBodyFragment(responseBody)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Log.e("parsePlayListData", " document e $e")
                    }
                    // Each matching grid cell becomes one item; no matches gives an empty list,
                    // which onNext treats as no more movies.
                    val moviesElements = document.select(".col-md-3.col-sm-4.col-xs-6.thumb.grid-item")
                    for (index in moviesElements.indices) {
                        var title: String = ""
                        var thumbnail: String = ""
                        var movieUrl: String = ""
                        var status: String = ""
                        var episode: String = ""
                        var type: Int
                        // Each field is read in its own try, so a failed read leaves only that
                        // field at its empty default.
                        try {
                            title = moviesElements[index].select("article.halim-item > a").attr("title")
                        } catch (e: Exception) {
                            Log.e("parsePlayListData", " title e $e")
                        }
                        try {
                            // The site host is prefixed to the image src, so a relative src such
                            // as "/a.jpg" becomes host + "/a.jpg".
                            thumbnail = "https://ww2.123moviesoknow.com" + moviesElements[index]
                                    .select("article.halim-item > a > figure > img").attr("src")
                        } catch (e: Exception) {
                            Log.e("parsePlayListData", " thumbnail e $e")
                        }
                        try {
                            movieUrl = moviesElements[index].select("article.halim-item > a").attr("href")
                        } catch (e: Exception) {
                            Log.e("parsePlayListData", " movieurl e $e")
                        }
                        try {
                            status = moviesElements[index].select("article.halim-item > a > span.status").text()
                        } catch (e: Exception) {
                            Log.e("parsePlayListData", " status e $e")
                        }
                        try {
                            episode = moviesElements[index].select("article.halim-item > a > span.episode").text()
                        } catch (e: Exception) {
                            Log.e("parsePlayListData", " episode e $e")
                        }
                        // TV when the episode label holds a positive number, otherwise a movie
                        type = if (TxtCache.getNumbers(episode).length != 0) {
                            if (Integer.parseInt(TxtCache.getNumbers(episode)) > 0) {
                                if (Integer.parseInt(TxtCache.getNumbers(episode)) > 0) {
                                    DBUtils.HISTORY_TYPE_TV
                                } else {
                                    DBUtils.HISTORY_TYPE_MOVIE
                                }
                            } else {
                                DBUtils.HISTORY_TYPE_MOVIE
                            }
                        } else {
                            DBUtils.HISTORY_TYPE_MOVIE
                        }
                        movieBeanList.add(MovieBean(title, thumbnail, movieUrl, status, episode, type))
                    }
                    movieBeanList
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Any> {
                override fun onError(@NonNull e: Throwable) {
                    Log.e("parsePlayListData", " onError e $e")
                    isRequestInProgress = false
                    // The list gathered before the failure is still sent, so pages already shown
                    // can stay.
                    movieResult.postValue(Resource(Status.ERROR, allMovies, "ERROR"))
                }

                override fun onSubscribe(@NonNull d: Disposable) {
                    isRequestInProgress = false
                }

                override fun onComplete() {
                    isRequestInProgress = false

                }

                override fun onNext(@NonNull movieBeans: Any) {
                    // An empty page still posts SUCCESS with the list unchanged; for example, an
                    // empty page 3 sets noMoreData and leaves pages 1 and 2 in place.
                    if (movieBeans == null||(movieBeans as List<MovieBean>).isEmpty()) {
                        Toast.makeText(ImageUtil.getContext(), "no more movies", Toast.LENGTH_SHORT).show()
                        if (page > 1) noMoreData = true
                    } else {
                        // Later pages are appended after earlier ones, keeping the site's order.
                        allMovies.addAll(movieBeans as List<MovieBean>)
                    }
                    isRequestInProgress = false
                    movieResult.postValue(Resource(Status.SUCCESS, allMovies, "SECCESS"))
                }
            })
    }
}
