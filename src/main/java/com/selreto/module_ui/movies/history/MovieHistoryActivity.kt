/*
 * Shows the recently played items for the history type passed in the intent. The screen observes
 * movieHistory before posting the list id, which starts the query. The progress bar stays visible
 * until the first result arrives, and then either the list or the empty state is shown.
 */
package com.selreto.module_ui.movies.history

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.selreto.crazymusic.R
import com.selreto.lib_ui.activity.BaseViewModuleActivity
import com.selreto.module_database.module.DBUtils
import com.selreto.module_ui.movies.MoviesAdapter

import kotlinx.android.synthetic.main.activity_u_i_movie_history.*

class MovieHistoryActivity : BaseViewModuleActivity<MovieHistoryViewModel>() {
    val adapter = MoviesAdapter()
    override fun setLayoutId2(): Int {
        return R.layout.activity_u_i_movie_history
    }

    override fun initView2() {
        setProgressBarVisible(true)
        setToolBarColorPrimary(true)
        setSearchVisible(false)
        setToolBarItemColor(R.color.white)
        setTitleText(R.string.rencent_play)
        // A missing intent or extra falls back to movies. The value is used as the history list id.
        val type = if (intent != null) intent.getIntExtra("type", DBUtils.HISTORY_TYPE_MOVIE) else DBUtils.HISTORY_TYPE_MOVIE
        rec_movie_history.adapter = adapter
        // The observer is set up before the id is posted, so switchMap is already active when the
        // id arrives.
        getViewmodel()!!.movieHistory.observe(this, Observer {
            setProgressBarVisible(false)
            // A null or empty result shows the empty state and leaves the adapter's previous data
            // in place.
            if (it.isNullOrEmpty()) {
                showLoadNull(true)
            } else {
                adapter.setData(it)
                showLoadNull(false)
            }
        })
        // This is the step that starts loading, because movieHistory stays empty until an id is
        // posted.
        getViewmodel()!!.listIdLiveData.postValue(type)
    }

    override fun setViewModuleFactory(): ViewModelProvider.Factory {
        return MovieHistoryViewModelFactory(MovieHistoryRepository())
    }
}
