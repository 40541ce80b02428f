/*
 * Builds a music screen in which one RecyclerView shows a header, a hot-singer row and a
 * recommended-video list through a single ConcatAdapter, covered by a skeleton shimmer until data
 * arrives. Two ViewModel factories are handed to the base fragment, each wrapping its own Retrofit
 * service and repository, and the resulting ViewModels are read back through getViewModule and
 * getViewModule2. initview2 builds the adapters and the skeleton, then setUpData2 observes both
 * results, trims them and passes them to the adapters. Two boolean flags shared by both observers
 * decide when the skeleton is hidden.
 */
package com.selreto.module_ui.Fragment

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView

import com.ethanhua.skeleton.RecyclerViewSkeletonScreen
import com.ethanhua.skeleton.Skeleton
import com.selreto.crazymusic.R
import com.selreto.lib_ui.fragment.BaseViewModuleFragment2
import com.selreto.module_database.module.module.MusicBean
import com.selreto.module_database.module.module.SingerBean
import com.selreto.module_ui.music.MusicHomeAdapter
import com.selreto.module_ui.music.MusicHotSingerAdapter
import com.selreto.module_ui.music.singer.SingerListRepository
import com.selreto.module_ui.music.singer.SingerListViewModel
import com.selreto.module_ui.music.singer.SingerListViewModelFactory
import com.selreto.module_ui.music.singer.TopChartService
import com.selreto.module_ui.music.topnearby_recommend.MusicRecommendAdapter
import com.selreto.module_ui.music.topnearby_recommend.TopVideoListRepository
import com.selreto.module_ui.music.topnearby_recommend.TopVideoListService
import com.selreto.module_ui.music.topnearby_recommend.TopVideoListViewModel
import com.selreto.module_ui.music.topnearby_recommend.TopVideoListViewModelFactory
import com.sunexample.demoforandroidxandkotlin.jetapck.common.Status

import hu.akarnokd.rxjava3.retrofit.RxJava3CallAdapterFactory

import kotlinx.android.synthetic.main.fragment_u_i_music.*

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * The first type argument is the singer ViewModel returned by getViewModule; the second is the
 * top-video ViewModel returned by getViewModule2.
 */
class MusicFragment : BaseViewModuleFragment2<SingerListViewModel, TopVideoListViewModel>() {
    private lateinit var hotSingerAdapter: MusicHotSingerAdapter
    private lateinit var recommendAdapter: MusicRecommendAdapter
    /**
     * Stays null until initview2 runs, and both observers dereference it with !!, so they rely on
     * initview2 having run first.
     */
    private var skeletonScreen: RecyclerViewSkeletonScreen? = null

    /**
     * Set by the singer observer and never reset; the skeleton is hidden only once both this flag
     * and TOP_VIDEO_DATA are true.
     */
    private var SINGER_DATA = false
    private var TOP_VIDEO_DATA = false

    override fun initview2() {
        hotSingerAdapter = MusicHotSingerAdapter()
        val homeAdapter = MusicHomeAdapter()
        val singerBean = SingerBean()
        // Seeds five references to one default SingerBean, so the row has items until the network
        // list replaces them in setUpData2.
        hotSingerAdapter.setData(listOf(singerBean, singerBean, singerBean, singerBean, singerBean))

        recommendAdapter = MusicRecommendAdapter(parentFragmentManager)
        val musicBean = MusicBean()
        recommendAdapter.setData(listOf(musicBean,musicBean,musicBean,musicBean,musicBean))

        // The array order fixes the vertical order on screen: header, then singers, then
        // recommendations.
        val adapters = arrayOf<RecyclerView.Adapter<*>>(homeAdapter, hotSingerAdapter, recommendAdapter)
        val concatAdapter = ConcatAdapter(*adapters)

        rec_music.adapter = concatAdapter

        // Shows one copy of the skeleton_u_i_home layout over the list, with a 3000 ms shimmer.
        skeletonScreen = Skeleton.bind(rec_music)
            .adapter(concatAdapter)
            .load(R.layout.skeleton_u_i_home)
            .count(1)
            .color(R.color.gray_E6)
            .duration(3000)
            .angle(0)
            .frozen(false)
            .show()


    }

    override fun setUpData2() {
        getViewModule().singerListResult.observe(this, Observer {
            it?.let {
                val data = it.data
                if (data != null) {
                    if (::hotSingerAdapter.isInitialized) {
                        // Any non-null list sets this flag, even an empty one, whereas the video
                        // observer needs SUCCESS status and a non-empty list.
                        SINGER_DATA = true
                        // Show the real content once both sections have loaded
                        if (SINGER_DATA && TOP_VIDEO_DATA){
                            skeletonScreen!!.hide()
                        }
                        // Caps the row at 15 items: a 40-item list shows items 0 to 14 through
                        // subList, which is a view backed by the original list.
                        if (data.size > 15) {
                            hotSingerAdapter.setData(data.subList(0, 15))
                        } else {
                            hotSingerAdapter.setData(data)
                        }
                    }
                }
            }
        })

        // Hands the activity to the singer ViewModel after its result observer has been attached.
        getViewModule().contextLiveData.postValue(requireActivity())

        getViewModule2().topVideoListResult.observe(this, Observer {
            if (it.status == Status.SUCCESS){
                if (!it.data.isNullOrEmpty()) {
                    // Whichever observer sets its flag second hides the skeleton; the first one
                    // only records its own flag.
                    TOP_VIDEO_DATA = true
                    if (SINGER_DATA && TOP_VIDEO_DATA){
                        skeletonScreen!!.hide()
                    }

                    // Uses the same trimming as the singer row, with a cap of 20: a 35-item list
                    // keeps items 0 to 19.
                    if (it.data!!.size > 20){
                        recommendAdapter.setData(it.data!!.subList(0,20))
                    }else{
                        recommendAdapter.setData(it.data!!)
                    }

                }
            }
        })

        // Starts the top-video request, whose result arrives through the topVideoListResult
        // observer above.
        getViewModule2().getTopVideoList(requireActivity())


    }

    /**
     * BASIC logging records each request and response line, and the scalars converter limits the
     * service to raw strings and primitives. This repository also receives the activity as its
     * context.
     */
    override fun setViewModuleFactory(): ViewModelProvider.Factory {
        val context = requireActivity()

        val logging =
            HttpLoggingInterceptor()
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC)

        val client: OkHttpClient =
            OkHttpClient.Builder().addInterceptor(logging).build()

        val retrofit = Retrofit.Builder().addCallAdapterFactory(
            RxJava3CallAdapterFactory.create()
        ).addConverterFactory(ScalarsConverterFactory.create())
            .baseUrl("https://charts.youtube.com/youtubei/v1/")
            .client(client)
            .build()

        val service = retrofit.create(TopChartService::class.java)

        val repository = SingerListRepository(service,context)

        return SingerListViewModelFactory(repository)
    }

    /**
     * Builds a separate client and Retrofit instance with the same settings and base URL, but for
     * TopVideoListService; this repository takes no context.
     */
    override fun setViewModuleFactory2(): ViewModelProvider.Factory {

        val logging =
            HttpLoggingInterceptor()
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC)

        val client: OkHttpClient =
            OkHttpClient.Builder().addInterceptor(logging).build()

        val retrofit = Retrofit.Builder().addCallAdapterFactory(
            RxJava3CallAdapterFactory.create()
        ).addConverterFactory(ScalarsConverterFactory.create())
            .baseUrl("https://charts.youtube.com/youtubei/v1/")
            .client(client)
            .build()

        val service = retrofit.create(TopVideoListService::class.java)

        val repository = TopVideoListRepository(service)

        return TopVideoListViewModelFactory(repository)
    }

    override fun setLayoutResourceID2(): Int {
        return R.layout.fragment_u_i_music
    }

    /**
     * Only delegates to the base class and releases no view references here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }


}
