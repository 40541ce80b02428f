/*
 * Shows saved favourite videos in a three-column grid. The screen starts with its progress bar
 * showing and then observes the favourite-video DAO's LiveData list. A null or empty list shows
 * the empty state and hides the grid. Any other list replaces the adapter's data and swaps the
 * progress bar for the grid. The view model factory gives the base activity a fresh collect
 * repository.
 */
package com.selreto.module_ui.movies.collect

import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.selreto.crazymusic.R
import com.selreto.lib_ui.activity.BaseViewModuleActivity
import com.selreto.module_database.module.DBHelper
import com.selreto.module_database.module.favoriteVideo.FavoriteVideoBean

import kotlinx.android.synthetic.main.activity_u_i_movie_collect.*

@Route(path = "/ui/MovieCollectActivity")
class MovieCollectActivity: BaseViewModuleActivity<CollectMovieViewModel>()
{
    val adapter = MoviesCollectAdapter()

    override fun initView2() {
        pb_collect.visibility = View.VISIBLE
        setTitleText(R.string.movie_collect)
        setToolBarColorPrimary(true)
        setToolBarItemColor(R.color.white)
        setSearchVisible(false)

        val layoutManager = GridLayoutManager(this,3)
        rv_collect.layoutManager = layoutManager

        rv_collect.adapter = adapter


        // If favoriteVideoDao is null, the safe calls make result null. No observer is attached,
        // so the progress bar stays visible and the grid stays empty.
        val result: LiveData<List<FavoriteVideoBean>>? = DBHelper.favoriteVideoDao?.getAllFavoriteVideo()
            result?.observe(this, object : Observer<List<FavoriteVideoBean>?> {
                override fun onChanged(favoriteVideoBeans: List<FavoriteVideoBean>?) {
                    if (favoriteVideoBeans == null || favoriteVideoBeans.isEmpty()) {
                        showLoadNull(true)
                        rv_collect.visibility = View.GONE
                    } else {
                        if (favoriteVideoBeans.isNotEmpty()) {
                            // Each emission replaces the whole list and redraws every cell instead
                            // of computing item-level changes.
                            adapter.movies = favoriteVideoBeans
                            adapter.notifyDataSetChanged()
                        }
                        rv_collect.visibility = View.VISIBLE
                        pb_collect.visibility = View.GONE
                    }
                }

            })

    }

    override fun setViewModuleFactory(): ViewModelProvider.Factory {
        val repository = CollectMovieRepository()
        return CollectMovieViewModelFactory(repository)
    }

    override fun setLayoutId2(): Int {
        return R.layout.activity_u_i_movie_collect
    }


}
