/*
 * Fetches filtered pages of titles over the network, turns the returned HTML into MovieBean
 * records and publishes the running list through LiveData. requestPlayListData passes the
 * RequestBean filter to MovieService, parses the body off the main thread, and on the main thread
 * appends the page to allMovies before posting it in movieResult. Callers share the flags
 * isRequestInProgress and noMoreData: the first drops a call made while one is running, the second
 * marks that a later page came back empty.
 */
package com.selreto.module_ui.movies

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.selreto.module_database.module.DBUtils
import com.selreto.module_database.module.module.MovieBean
import com.selreto.module_ui.movies.module.RequestBean
import com.sunexample.demoforandroidxandkotlin.jetapck.common.Resource
import com.sunexample.demoforandroidxandkotlin.jetapck.common.Status
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.jsoup.Jsoup
import org.jsoup.nodes.Document

class MovieRepository(val service: MovieService, activity: Activity) {
    /**
     * Set when a request starts and cleared in each observer callback; while set,
     * requestPlayListData returns without fetching.
     */
    var isRequestInProgress = false
    /**
     * Becomes true only when a page after the first yields nothing; this class never clears it,
     * and MovieViewModel resets it for page 1.
     */
    var noMoreData = false
    val movieResult = MutableLiveData<Resource<List<MovieBean>>>()
    /**
     * Holds all pages fetched since the last page-1 request, in arrival order; movieResult is
     * always posted with this list.
     */
    val allMovies = mutableListOf<MovieBean>()
    fun requestPlayListData(bean: RequestBean) {
        if (isRequestInProgress) {
            return
        }
        isRequestInProgress = true
        // A first page starts the list afresh, for a new filter.
        if (bean.page == 1) allMovies.clear()
        // The request and the parse run on a new thread; the observer callbacks run on the main
        // thread.
        service.getMovies(
            bean.page,
            bean.sort,
            bean.formality,
            bean.status,
            bean.country,
            bean.release,
            bean.category,
            "%2Fwp-admin%2Fadmin-ajax.php%3Faction%3Dhalim_ajax_filter"
        ).subscribeOn(Schedulers.newThread())
            .map { result ->
                parse(result, bean.formality)
            }.observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {
                    isRequestInProgress = false
                }

                // A null or empty first page leaves noMoreData as it was. Example: page 2
                // returning 20 items after 20 from page 1 posts a list of 40.
                override fun onNext(it: Any) {
                    val listData: List<MovieBean>? = it as List<MovieBean>?
                    if (null != listData && listData.isNotEmpty()) {
                        allMovies.addAll(listData)
                    } else {
                        if (bean.page > 1) {
                            noMoreData = true
                        }
                    }
                    isRequestInProgress = false
                    movieResult.postValue(Resource(Status.SUCCESS, allMovies, "SECCESS"))
                }

                // A failed page posts ERROR together with the items gathered so far, so the screen
                // keeps what it had.
                override fun onError(t: Throwable) {
                    isRequestInProgress = false
                    movieResult.postValue(Resource(Status.ERROR, allMovies, "ERROR"))
                }

                override fun onComplete() {
                    isRequestInProgress = false
                }
            })
    }

    /**
     * Builds one MovieBean per grid item in the HTML fragment, in document order, and returns an
     * empty list when nothing matches the selector.
     */
    private fun parse(result: String, type: String): MutableList<MovieBean> {
        //解析过滤数据
        val list = mutableListOf<MovieBean>()
        lateinit var document: Document
        try {
            document = Jsoup.parseBodyFragment(result)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val elements = document.select(".col-md-3.col-sm-4.col-xs-6.thumb.grid-item")
        for (element in elements) {
            // Each field is read in its own try, so a failure there leaves only that field empty
            // and keeps the rest of the item.
            val title = try {
                element.select("article.halim-item > a").attr("title")
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
            // The image src is taken as a path and prefixed with a fixed host.
            val thumbnail = try {
                "https://ww2.123moviesoknow.com" + element.select("article.halim-item > a > figure > img")
                    .attr("src")
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                ""
            }
            val url = try {
                element.select("article.halim-item > a").attr("href")
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                ""
            }
            val status = try {
                element.select("article.halim-item > a > span.status").text()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                ""
            }
            val episode = try {
                element.select("article.halim-item > a > span.episode").text()
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
            // "tv_series" maps to TV. Any other value, including unknown ones, maps to a movie.
            val formality: Int = when (type) {
                "single_movies" -> DBUtils.HISTORY_TYPE_MOVIE
                "tv_series" -> DBUtils.HISTORY_TYPE_TV
                else -> DBUtils.HISTORY_TYPE_MOVIE
            }
            list.add(
                MovieBean(
                    title, thumbnail, url, status, episode, formality
                )
            )
        }
        return list
    }
}
