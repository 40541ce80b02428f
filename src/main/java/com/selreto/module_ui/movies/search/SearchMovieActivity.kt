/*
 * Runs a movie search screen with a search box, a paged result list and a flow of past queries. A
 * query from the keyboard's search action or a tapped history entry goes through startsearch,
 * which hides the keyboard, saves the query to the database history, resets paging state on the
 * view model and posts the query. The movieResult observer then fills the list or shows an empty
 * state. Scrolling near the end asks the repository for the next page, with page and
 * previousLastPosition on the view model as shared paging state. The history flow observes the
 * database, so inserts and the delete-all button refresh it.
 */
package com.selreto.module_ui.movies.search

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.selreto.crazymusic.R
import com.selreto.lib_ui.activity.BaseViewModuleActivity
import com.selreto.module_database.module.DBHelper
import com.selreto.module_database.module.MovieHistory.MovieSearchHisBean
import com.selreto.module_ui.movies.MovieService
import com.selreto.module_ui.movies.MoviesAdapter
import com.sunexample.demoforandroidxandkotlin.jetapck.common.Status

import hu.akarnokd.rxjava3.retrofit.RxJava3CallAdapterFactory

import kotlinx.android.synthetic.main.activity_u_i_search_movie.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

@Route(path = "/ui/SearchMovieActivity")
class SearchMovieActivity : BaseViewModuleActivity<MovieSearchViewModel>() {
    /**
     * Holds the last submitted query; while it is empty the scroll listener never requests more
     * pages.
     */
    var key: String = ""
    private fun startsearch(key: String) {
        setProgressBarVisible(true)
        // A failure while hiding the keyboard is only printed, so the search still goes ahead.
        try {
            val imm = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(search_movie_edit.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The history insert runs in its own coroutine, and launch returns at once, so the search
        // does not wait for it.
        CoroutineScope(Dispatchers.Main).launch {
            DBHelper.insertMovieSearchHis(MovieSearchHisBean(key))
        }

        viewmodel.apply {
            // Resetting to page 1 makes the observer treat the next result as a fresh search, not
            // a page appended to the old one, and paging starts again from its top.
            page = 1
            // With previousLastPosition back at 1, the first scroll near the end of the new
            // results passes the listener's position check.
            previousLastPosition = 1
            // Clearing noMoreData lets paging resume after an earlier query ran out of pages.
            repository.noMoreData = false
            // Posting the query is what hands it to the view model; results come back through
            // movieResult.
            query.postValue(key)
        }

    }


    override fun initView2() {

        setToolBarColorPrimary(true)
        setToolBarVisible(false)
        val movieAdapter = MoviesAdapter()
        rec_movie_result.adapter = movieAdapter
        rec_movie_result.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val itemCount = layoutManager.itemCount
                val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                // Positions up to 2 are ignored. With 20 items, reaching position 18 gives 20, not
                // above 20, so nothing happens. Reaching 19 gives 21, which requests the next
                // page.
                if (lastVisibleItem > 2 && key.isNotEmpty()) {
                    // Request the next page once the list is scrolled near its end
                    if (lastVisibleItem + 2 > itemCount && lastVisibleItem > viewmodel.previousLastPosition) {
                        // The page number rises even when noMoreData blocks the request.
                        val nextPage = ++viewmodel.page
                        val repository = viewmodel.repository
                        if (!repository.noMoreData) {
                            repository.requestPlayListData(key, nextPage)
                        }
                        // Storing this position stops repeated scroll events at the same spot from
                        // requesting the page again.
                        viewmodel.previousLastPosition = lastVisibleItem
                    }
                }

            }

        })

        viewmodel.movieResult.observe(this) { data ->
            setProgressBarVisible(false)

            if (data.status == Status.SUCCESS) {
                val moviesList = data.data
                if (moviesList != null) {
                    // An empty result counts as "nothing found" only on page 1; an empty later
                    // page leaves the list shown.
                    if (moviesList.isEmpty() && viewmodel.page == 1) {
                        rec_movie_result.visibility = View.GONE
                        showLoadNull(true)
                    } else {
                        rec_movie_result.visibility = View.VISIBLE

                        movieAdapter.setData(moviesList)
                    }

                }

            } else if (data.status == Status.ERROR) {
                // Errors on later pages leave the results already shown untouched.
                if (viewmodel.page == 1) {
                    showLoadNull(true)
                }
            }


        }

        DBHelper.getAllMovieSearchHis()?.observe(this) { list ->
            if (list == null || list.isNullOrEmpty()) {
                ll_movie_his.visibility = View.GONE
            } else {
                val dataList = arrayListOf<String>()
                list.forEach { movieSearchHisBean ->
                    dataList.add(movieSearchHisBean.movie_search_history)

                }
                ll_movie_his.visibility = View.VISIBLE
                // Clearing first makes each emission rebuild the flow from the full list instead
                // of stacking duplicates.
                his_flow.removeAllViews()
                his_flow.addTextView(dataList)
            }
        }

    }

    override fun onBackPressed() {
        // Back first clears a non-empty search box; only an empty box leaves the screen.
        if (TextUtils.isEmpty(search_movie_edit.editableText.toString())) onBackPressedDispatcher.onBackPressed() else search_movie_edit.setText(
            ""
        )
    }

    override fun setListener() {
        search_movie_edit.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                // Closes the suggestion drop-down if it is open before searching.
                if (search_movie_edit.isPopupShowing == true) search_movie_edit.dismissDropDown()
                this@SearchMovieActivity.key = v.text.toString()

                startsearch(key)
                return@setOnEditorActionListener true
            }
            false
        }
        search_movie_cancel.setOnClickListener {
            finish()
        }

        search_delete_all_his.setOnClickListener {
            CoroutineScope(Dispatchers.Main).launch {
                DBHelper.deleteAllMovieSearchHis()
            }
        }
        // The tapped history view's tag carries the query text, which fills the box and is
        // searched at once.
        his_flow.mOutsideListener = View.OnClickListener { v ->
            key = v.tag.toString()
            search_movie_edit.setText(key)
            startsearch(key)
        }

    }


    /**
     * Builds the Retrofit service with basic HTTP logging, the scalars converter and the RxJava3
     * call adapter. The repository also receives this activity.
     */
    override fun setViewModuleFactory(): ViewModelProvider.Factory {
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
        val client = OkHttpClient.Builder().addInterceptor(httpLoggingInterceptor).build()
        val retrofit = Retrofit.Builder()
        val rxJava3CallAdapterFactory = RxJava3CallAdapterFactory.create()
        val movieAPI =
            retrofit
                .addCallAdapterFactory(rxJava3CallAdapterFactory)
                .addConverterFactory(ScalarsConverterFactory.create())
                .baseUrl("https://ww2.123moviesoknow.com/")
                .client(client)
                .build()
                .create(MovieService::class.java)

        val moviesRepository = MovieSearchRepository(movieAPI, this)
        return MovieSearchViewModelFactory(moviesRepository)
    }

    override fun setLayoutId2(): Int {
        return R.layout.activity_u_i_search_movie
    }
}
