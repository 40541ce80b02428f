/*
 * Shows a list of singers and marks the ones the user follows. initView2 wires the adapter, shows
 * a progress bar and observes the view model's singer result, showing the list on success or an
 * empty state on error. It then hands the activity to the view model and observes the stored
 * favorite singers, so follow marks refresh when they change. setViewModuleFactory builds the HTTP
 * client, Retrofit service and repository that the view model is created from.
 */
package com.selreto.module_ui.music.singer

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.selreto.crazymusic.R
import com.selreto.lib_ui.activity.BaseViewModuleActivity
import com.selreto.module_database.module.DBHelper
import com.selreto.module_database.module.FavoriteSinger.FavoriteSingerBean
import com.selreto.module_database.module.module.SingerBean
import com.sunexample.demoforandroidxandkotlin.jetapck.common.Resource
import com.sunexample.demoforandroidxandkotlin.jetapck.common.Status

import hu.akarnokd.rxjava3.retrofit.RxJava3CallAdapterFactory

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

class SingerActivity : BaseViewModuleActivity<SingerListViewModel>() {
    private val adapter = SingerAdapter()
    override fun initView2() {
        setTitleText(R.string.singer)
        findViewById<RecyclerView>(R.id.rec_singer).adapter = adapter
        setProgressBarVisible(true)
        // The progress bar hides on every emission, including statuses that fall into the empty
        // branch.
        viewmodel.singerListResult.observe(this, Observer<Resource<List<SingerBean>?>> { t ->
            setProgressBarVisible(false)
            when (t.status) {
                Status.SUCCESS -> {
                    showLoadNull(false)
                    t.data?.let { res ->
                        if (res.isNotEmpty()) {
                            adapter.singerList = res
                            adapter.notifyDataSetChanged()
                        }
                    }
                }
                Status.ERROR -> {
                    showLoadNull(true)
                }
                else -> {
                }
            }
        })
        viewmodel.contextLiveData.postValue(this)
        val favoriteSingerList = DBHelper.getAllFavoriteSingerList()
        // The list may be null, hence the safe call; an empty favorite list (the last singer
        // unfollowed) reaches the adapter too, so its rows show no follow.
        favoriteSingerList?.observe(this, object : Observer<List<FavoriteSingerBean>> {
            override fun onChanged(t: List<FavoriteSingerBean>?) {
                t?.let {
                    adapter.favoriteSinger = it
                    adapter.notifyDataSetChanged()
                }
            }

        })
    }

    override fun setViewModuleFactory(): ViewModelProvider.Factory {
        val logging = HttpLoggingInterceptor()
        // BASIC logs only request and response lines, not headers or bodies.
        logging.level = HttpLoggingInterceptor.Level.BASIC
        val okHttp = OkHttpClient.Builder().addInterceptor(logging)
        val client = okHttp.build()
        val retrofit = Retrofit.Builder()
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .baseUrl("https://charts.youtube.com/youtubei/v1/")
                .client(client)
                .build()
        val service = retrofit.create(TopChartService::class.java)
        val repository = SingerListRepository(service, this)
        return SingerListViewModelFactory(repository)
    }

    override fun setLayoutId2(): Int {
        return R.layout.activity_u_i_singer
    }
}
