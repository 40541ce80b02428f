/*
 * Shows the full recommended-song list. setViewModuleFactory builds a Retrofit service for the
 * charts endpoint and wraps it in TopVideoListRepository and a view model factory. initView2 shows
 * the progress bar, observes the view model's Resource result, triggers the load with this
 * activity as the context, and loads a native banner into ad_container. On success the songs go to
 * SongSheetAdapter, and an empty result or an error shows the empty-state view.
 */
package com.selreto.module_ui.music.topnearby_recommend

import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.fentelin.module_ad.AdMobListener
import com.fentelin.module_ad.AdmobNativeBanner
import com.selreto.crazymusic.R
import com.selreto.lib_ui.activity.BaseViewModuleActivity
import com.selreto.lib_ui.adapter.SongSheetAdapter
import com.sunexample.demoforandroidxandkotlin.jetapck.common.Status
import hu.akarnokd.rxjava3.retrofit.RxJava3CallAdapterFactory
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

class RecommendListActivity :
    BaseViewModuleActivity<TopVideoListViewModel>() {
    /**
     * Kept as a field so that each result from the observer reaches the same adapter the
     * RecyclerView holds.
     */
    val songSheetAdapter = SongSheetAdapter(supportFragmentManager)

    override fun initView2() {
        setProgressBarVisible(true)
        setTitleText(R.string.recommend)
        findViewById<RecyclerView>(R.id.rec_recommend_list).adapter = songSheetAdapter
        // Only SUCCESS and ERROR are handled; any other status leaves the screen as it is.
        viewmodel.topVideoListResult.observe(this, Observer {
            when (it.status) {
                Status.SUCCESS -> {
                    setProgressBarVisible(false)
                    songSheetAdapter.submitList(it.data)
                    // The list is submitted even when it is null or empty, and the empty-state
                    // view is then shown on top.
                    if (it.data.isNullOrEmpty()) {
                        showLoadNull(true)
                    }
                }
                Status.ERROR -> {
                    showLoadNull(true)
                }
            }
        })
        // The switchMap in the view model only runs while topVideoListResult has an active
        // observer, which the observe call above provides.
        viewmodel.getTopVideoList(this)

        val admobNativeBanner = AdmobNativeBanner()
        // Every listener callback is empty, so loading, failing or clicking the ad has no effect
        // on this screen.
        admobNativeBanner.load(
            this,
            "ca-app-pub-0000000000000000/0000000000",
            findViewById<LinearLayout>(R.id.ad_container),
            object : AdMobListener {
                override fun success() {
                }

                override fun failed() {
                }

                override fun onAdClicked() {
                }

                override fun onAdClosed() {
                }
            })
    }

    /**
     * Each call builds its own OkHttp client, Retrofit service and repository. BASIC logging
     * records only request and response lines, the scalars converter returns the body as a raw
     * String, and the Rx adapter wraps it in an Observable.
     */
    override fun setViewModuleFactory(): ViewModelProvider.Factory {
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
        val httpClient = OkHttpClient.Builder()
            .addInterceptor(loggingInterceptor)
        val client = httpClient.build()
        // The base URL ends in a slash, so the relative "browse?" path resolves to
        // youtubei/v1/browse.
        val service = Retrofit.Builder()
            .baseUrl("https://charts.youtube.com/youtubei/v1/")
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
            .client(client).build()
            .create(TopVideoListService::class.java)
        val repository = TopVideoListRepository(service)
        return TopVideoListViewModelFactory(repository)
    }

    override fun setLayoutId2(): Int {
        // Uses the same layout as TopNearbyListActivity, which relies on the rec_recommend_list
        // and ad_container ids.
        return R.layout.activity_u_i_recommend_list
    }
}
