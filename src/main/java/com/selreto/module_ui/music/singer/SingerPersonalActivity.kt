/*
 * Shows a singer's detail page: name, avatar, hot tag, follow state, song count and a paged song
 * list that can be played as a queue. Two view models work in sequence. The first searches by
 * singer name and yields a PlaylistBean, which is handed to the second to fetch the songs. Both
 * result observers retry a bounded number of times before showing the empty state. Follow toggling
 * writes through DBHelper in a main-thread coroutine. Playing the list fills the shared queue,
 * starts the player service and sometimes shows an interstitial ad.
 */
package com.selreto.module_ui.music.singer

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.fentelin.module_ad.AdMobListener
import com.fentelin.module_ad.AdmobInterstitial
import com.fentelin.module_ad.AdmobNativeBanner
import com.selreto.crazymusic.R
import com.selreto.lib_ui.activity.BaseViewModuleActivity2
import com.selreto.lib_ui.adapter.SongSheetAdapter
import com.selreto.module_database.module.DBHelper
import com.selreto.module_database.module.module.MusicBean
import com.selreto.module_database.module.module.PlaylistBean
import com.selreto.module_database.module.module.SingerBean
import com.selreto.module_player.player.QueueLab
import com.selreto.module_player.player.YTService
import com.selreto.module_ui.Injection
import com.selreto.module_ui.playlist.PlayListService
import com.selreto.module_ui.playlist.PlayListViewModel
import com.selreto.supermusic.utils.ImageUtil
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.sunexample.demoforandroidxandkotlin.jetapck.common.Status

import hu.akarnokd.rxjava3.retrofit.RxJava3CallAdapterFactory

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

import java.util.Random

/**
 * @Description: 歌手详情主页
 */
class SingerPersonalActivity : BaseViewModuleActivity2<SearchListFirstViewModel,PlayListViewModel>() {

    /**
     * Read from the "singer" intent extra in initView2; stays null if the extra is absent, and
     * every singer-dependent action is then skipped.
     */
    var singer: SingerBean? = null

    /**
     * Latest song list from the playlist observer; the play button reads it, and it stays empty
     * until a non-empty page arrives.
     */
    var musicList:List<MusicBean> = emptyList()

    /**
     * Sets up the toolbar and list, fills the header from the singer, starts the name search, then
     * registers both observers whose callbacks chain the search result into the playlist request.
     */
    override fun initView2() {
        setProgressBarVisible(true)
        // Hidden until the playlist observer receives a non-empty list.
        findViewById<ImageView>(R.id.iv_singer_personal_play).visibility = View.GONE

        setTitleText(R.string.singer)
        setToolBarColorPrimary(true)
        setToolBarItemColor(R.color.white)
        setSearchVisible(false)

        //列表
        val adapter = SongSheetAdapter(supportFragmentManager)
        // The same adapter instance is captured by the playlist observer below, which submits each
        // result to it.
        findViewById<RecyclerView>(R.id.rec_singer_music).adapter = adapter




        // let runs even when the extra is missing, so singer is simply set to null in that case.
        intent?.getParcelableExtra<SingerBean>("singer").let {
            singer = it
            singer?.run {
                // The follow icon's selected state mirrors whether the singer name is already
                // stored as a favourite.
                CoroutineScope(Dispatchers.Main).launch {
                    //根据歌手名称查询是否为收藏歌手
                    findViewById<ImageView>(R.id.iv_singer_personal_follow).isSelected =
                        DBHelper.queryFavoriteSingerByName(singer!!.name)!!
                }
            }

            singer?.run {
                findViewById<TextView>(R.id.tv_singer_name).text = name
                //根据歌手名搜索歌手
                getViewmodel().getSearchListFirst(name)
                ImageUtil.loadImage(
                    this@SingerPersonalActivity, thumbnail,
                    findViewById(R.id.iv_singer_personal_avatar)
                )

                // isHot is compared with true, so both null and false hide the tag.
                if (isHot == true) {
                    findViewById<TextView>(R.id.tv_singer_hot_tag).visibility =
                        View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.tv_singer_hot_tag).visibility =
                        View.GONE
                }
            }

        }
        //错误重试次数
        var firstRequestTimes = 0
        // These counters are captured by the observers, so they keep counting across callbacks for
        // the activity's lifetime and are never reset.
        var listRequestTimes = 0
        var playlistBean:PlaylistBean? = null
        getViewmodel().searchListFirstResult.observe(
            this,
            Observer {
                it.run {
                    when(it.status) {
                        Status.LOADING -> {

                        }
                        Status.SUCCESS -> {
                            // Inside it.run, data is the search result; storing it lets later
                            // retries and load-more requests reuse the same PlaylistBean.
                            data?.run {
                                playlistBean = data
                                getViewmodel2().getPlayList(playlistBean!!)
                            }

                            // The text is the count followed by " songs", so a count of 25 shows
                            // "25 songs".
                            it.data?.let {search->
                                search.count?.let {count->
                                    findViewById<TextView>(R.id.tv_singer_song_number).text =
                                       count + " songs"
                                }
                            }

                        }
                        Status.ERROR -> {
                            // Starts at 0 and retries while the counter is below 2, giving at most
                            // two retries (three searches in total) before the empty state is
                            // shown.
                            if (firstRequestTimes < 2 ) {
                                singer?.let {
                                    getViewmodel().getSearchListFirst(singer!!.name)
                                    firstRequestTimes++
                                }
                            }else {
                                showLoadNull(true)
                            }
                        }
                    }
                }
            })

        getViewmodel2().playListResult.observe(
            this
        ) {
            it?.let { result->
                when (result.status) {
                    Status.SUCCESS -> {
                        setProgressBarVisible(false)
                        // An empty SUCCESS result is treated like a failure and retried.
                        if (!result.data.isNullOrEmpty()) {
                            findViewById<ImageView>(R.id.iv_singer_personal_play).visibility =
                                View.VISIBLE
                            musicList = result.data!!
                            adapter.submitList(musicList)
                            adapter.notifyDataSetChanged()
                            // The message "NOMORETRUE" marks the last page. Any other message just
                            // closes the footer so further load-more remains possible.
                            if (result.message != "NOMORETRUE") {
                                findViewById<SmartRefreshLayout>(R.id.srl_singer_personal).finishLoadMore()
                            }else {
                                findViewById<SmartRefreshLayout>(R.id.srl_singer_personal).finishLoadMoreWithNoMoreData()
                            }
                        }else {
                            // Allows up to three retries (counter 0, 1, 2). The retry also needs a
                            // search result, because playlistBean is only set by a successful
                            // search.
                            if (listRequestTimes < 3 &&  playlistBean != null) {
                                getViewmodel2().getPlayList(playlistBean!!)
                                listRequestTimes++
                            }else {
                                showLoadNull(true)
                            }
                        }
                    }
                    Status.ERROR -> {
                       // Only "FIRST_PAGE_ERROR" triggers a retry. Any other message except
                       // "NOMORETRUE" stops paging with no more data. An error carrying
                       // "NOMORETRUE" matches neither branch and leaves the footer unchanged.
                       when {
                            result.message == "FIRST_PAGE_ERROR" -> {
                                findViewById<SmartRefreshLayout>(R.id.srl_singer_personal).finishLoadMore()
                                if (listRequestTimes < 3 && playlistBean != null ) {
                                    getViewmodel2().getPlayList(playlistBean!!)
                                    listRequestTimes++
                                }else {
                                    showLoadNull(true)
                                }
                            }
                            result.message != "NOMORETRUE" -> {
                                findViewById<SmartRefreshLayout>(R.id.srl_singer_personal).finishLoadMoreWithNoMoreData()
                            }
                        }
                    }
                }

            }


        }
    }

    /**
     * After the base setup, loads a native banner into ad_container; every listener callback is
     * empty, so ad success or failure does not change the page.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //底部原生广告
        AdmobNativeBanner().load(
            this,
            "ca-app-pub-0000000000000000/0000000000",
            findViewById<LinearLayout>(R.id.ad_container),
            object : AdMobListener {
                override fun failed() {}

                override fun onAdClicked() {}

                override fun onAdClosed() {}

                override fun success() {}
            })
    }

    override fun setLayoutId2(): Int = R.layout.activity_u_i_singer_personal

    /**
     * Wires the follow toggle, the play button and the load-more footer.
     */
    override fun setListener() {


        //收藏歌手
        findViewById<ImageView>(R.id.iv_singer_personal_follow).setOnClickListener {
            // The icon is flipped first, and the coroutine then reads that new state to decide
            // whether to delete or insert.
            findViewById<ImageView>(R.id.iv_singer_personal_follow).isSelected =
                !findViewById<ImageView>(R.id.iv_singer_personal_follow).isSelected
            singer?.run {
                CoroutineScope(Dispatchers.Main).launch {
                    if (!findViewById<ImageView>(R.id.iv_singer_personal_follow).isSelected) {
                        //删除收藏歌手
                        DBHelper.deleteFavoriteSingerByName(singer!!.name)
                    }else {
                        //收藏歌手
                        if (!DBHelper.queryFavoriteSingerByName(singer!!.name)!!) {
                            // Insertion happens only when the name is not already stored, which
                            // prevents duplicate favourites from repeated taps.
                            DBHelper.insertFavoriteSinger(singer!!)
                        }
                    }
                }
            }
        }

        //播放音乐列表
        findViewById<ImageView>(R.id.iv_singer_personal_play).setOnClickListener {
            // Playback needs a non-empty list; musicList[0] is used both as the queue's starting
            // track and as the track passed to the service.
            if(musicList.size > 0){
                // The shared queue singleton is created on first use if no instance exists yet.
                if(QueueLab.sQueueLab == null) {
                    QueueLab.sQueueLab = QueueLab(null)
                }

                QueueLab.sQueueLab!!.addMusicListToQueue(musicList,musicList[0])


                YTService.start(this, musicList[0])

                // nextInt(100) + 1 yields 1..100, so values 1 to 50 show the interstitial: a 50%
                // chance per play.
                if (Random().nextInt(100) + 1 <= 50) {
                    AdmobInterstitial.getInstance(this)!!.showInterstitialNow()
                }
            }
        }


        // Pull-down refresh is turned off, so the footer's load-more is the only gesture on this
        // layout.
        findViewById<SmartRefreshLayout>(R.id.srl_singer_personal).setRefreshFooter(ClassicsFooter(this))
        //不允许下拉刷新
        findViewById<SmartRefreshLayout>(R.id.srl_singer_personal).setEnableRefresh(false)
        //上拉加载更多
        findViewById<SmartRefreshLayout>(R.id.srl_singer_personal).setOnLoadMoreListener(object :
            OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Asks the playlist view model for the next page.
                getViewmodel2().requestMore()
            }

        })

    }

    /**
     * Builds the first view model's factory by hand. An OkHttp client with BASIC request logging
     * feeds Retrofit, which uses RxJava3 call adapters and a scalars converter so responses come
     * back as raw strings. The resulting PlayListService backs SearchListFirstRepository.
     */
    override fun setViewModuleFactory(): ViewModelProvider.Factory {
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.BASIC
            })
            .build()

        val retrofit = Retrofit.Builder()
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
            .baseUrl("https://www.youtube.com/")
            .client(okHttpClient)
            .build()

        val dataSource = retrofit.create(PlayListService::class.java)
        val repository = SearchListFirstRepository(dataSource)
        return SearchListFirstViewModelFactory(repository)
    }

    /**
     * The second view model's factory comes from Injection, not from the Retrofit setup above.
     */
    override fun setViewModuleFactory2(): ViewModelProvider.Factory {
        return Injection.playListViewModelFactory(this)
    }





}
