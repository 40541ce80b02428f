/*
 * Shows one playlist's songs. It reads the playlist and its cover-image details from intent
 * extras, asks the view model for the songs, and renders each page of results in a
 * SongSheetAdapter list with footer-driven load-more. One observer on playListResult handles every
 * result: success, empty, first-page error and last page. The follow icon's selected state is read
 * from the database when the screen opens and written back on every pause, either as a saved
 * folder or as a deletion. The play button queues the whole loaded list and starts playback from
 * its first song.
 */
package com.selreto.module_ui.playlist

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.fentelin.module_ad.AdMobListener
import com.fentelin.module_ad.AdmobInterstitial
import com.fentelin.module_ad.AdmobNativeBanner
import com.selreto.crazymusic.R
import com.selreto.lib_ui.activity.BaseViewModuleActivity
import com.selreto.lib_ui.adapter.SongSheetAdapter
import com.selreto.module_database.module.DBHelper
import com.selreto.module_database.module.folder.FolderBean
import com.selreto.module_database.module.module.MusicBean
import com.selreto.module_database.module.module.PlaylistBean
import com.selreto.module_player.player.QueueLab
import com.selreto.module_player.player.YTService
import com.selreto.module_ui.Injection
import com.selreto.supermusic.utils.ImageUtil
import com.makeramen.roundedimageview.RoundedImageView
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sunexample.demoforandroidxandkotlin.jetapck.common.Status

import java.util.Random

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Route(path = "/ui/playlist")
class PlayListActivity : BaseViewModuleActivity<PlayListViewModel>() {
    /**
     * Set from the "play_list" extra. The retry calls and onPause read it again later.
     */
    var playlistBean: PlaylistBean? = null
    /**
     * Replaced by each non-empty result. The play button queues it from its first element.
     */
    var musicList : List<MusicBean> = emptyList()
    /**
     * The "img_type" extra is read into this field. Type 3 fills img_res, and every other type
     * fills img_path.
     */
    var imgType :Int? = -1
    var img_res :Int = 0
    /**
     * Copied into the FolderBean built in onPause when the playlist is followed.
     */
    var img_path :String? = ""


    override fun setViewModuleFactory(): ViewModelProvider.Factory {
        return Injection.playListViewModelFactory(this)
    }

    override fun setLayoutId2(): Int {
        return R.layout.activity_u_i_playlist
    }

    override fun initView2() {
        // The spinner stays up until the first SUCCESS result arrives. Error results do not hide
        // it.
        setProgressBarVisible(true)
        // Kept hidden until a non-empty song list arrives.
        findViewById<ImageView>(R.id.iv_play_list_play).visibility = View.GONE
        setTitleText(intent.getIntExtra("activity_title", 0))
        setToolBarColorPrimary(true)
        setToolBarItemColor(R.color.white)
        setSearchVisible(false)
        val adapter = SongSheetAdapter(supportFragmentManager)
        findViewById<RecyclerView>(R.id.rv_rank).adapter = adapter

        // The favourite-playlist query runs on the IO dispatcher. A count above zero marks the
        // follow icon selected, and that assignment happens back on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            // Read in the background, shown on the main thread.
            findViewById<ImageView>(R.id.iv_play_list_follow).isSelected = withContext(Dispatchers.IO) {
                DBHelper.queryFavoritePlaylist(playlistBean!!.playlistId)!! > 0

            }

        }
        val extra = intent?.getParcelableExtra<PlaylistBean>("play_list")

        playlistBean = extra
        if (playlistBean != null) {
            val playlistBean = playlistBean!!
            // Starts the first page request. Results arrive through the playListResult observer
            // registered below.
            viewmodel.getPlayList(playlistBean)
            findViewById<TextView>(R.id.tv_title).text = playlistBean.title
            findViewById<TextView>(R.id.tv_songs).text = "${playlistBean.count} songs"
            findViewById<TextView>(R.id.tv_play_list_description).text = "If you love ${playlistBean.title} songs"

        }

        // A missing extra yields -1. That value takes the else branch (path stored) and matches no
        // case in the when below, so the logo is not set.
        imgType = intent.getIntExtra("img_type", -1)
        var imgPath = intent.getStringExtra("img_path")
        // type 3 carries a drawable resource id, the other types a path or url
        if (imgType ==null || imgType ==0) {
            img_path = imgPath
        } else if (imgType !=null &&imgType ==3) {
            // For type 3 the same "img_path" key is read as an int resource id rather than a
            // string.
            img_res = intent.getIntExtra("img_path", 0)
        } else {
            img_path = imgPath
        }
        // Type 0 loads the path from app assets, type 1 loads it as a remote image, and type 3
        // sets the resource directly.
        when (imgType) {
            3 -> {
                findViewById<RoundedImageView>(R.id.iv_logo).setImageResource(img_res)
            }

            0 -> {
                ImageUtil.loadImageFromAsset(ImageUtil.getContext(),imgPath,findViewById<RoundedImageView>(R.id.iv_logo))
            }

            1 -> {
                ImageUtil.loadImage(ImageUtil.getContext(),imgPath,findViewById<RoundedImageView>(R.id.iv_logo))
            }
        }
        // Counts automatic re-requests. The observer lambda captures this local, so the count
        // carries over between emissions. For example, after retries at counts 0, 1 and 2, a
        // fourth empty result shows the empty view.
        var listRequestTimes:Int=0
        viewmodel.playListResult.observe(this, Observer {
            if (it != null) {
                Log.e("playlistResult", " message ${it.message}")
                Log.e("playlistResult", " Status ${it.status}")
                val data = it.data
                when (it?.status) {
                    Status.SUCCESS -> {
                        setProgressBarVisible(false)

                        // A null data list and an empty one are handled the same way: retry or
                        // show the empty view.
                        when (data?.isEmpty()) {
                            null, true -> {
                                if (listRequestTimes<3 && playlistBean !=null) {
                                    viewmodel.getPlayList(playlistBean!!)
                                    listRequestTimes++
                                }else {
                                    showLoadNull(true)
                                }
                            }

                            else -> {

                                findViewById<ImageView>(R.id.iv_play_list_play).visibility = View.VISIBLE
                                musicList = it.data!!
                                // A copy is submitted so the adapter gets its own list instance.
                                adapter.submitList(it.data!!.toList())
                                // The message "NOMORETRUE" marks the last page. In that case the
                                // footer switches to its no-more-data state instead of just ending
                                // the load.
                                if (!it.message.equals("NOMORETRUE")) {
                                    findViewById<SmartRefreshLayout>(R.id.srl_play_list).finishLoadMore()

                                } else {
                                    findViewById<SmartRefreshLayout>(R.id.srl_play_list).finishLoadMoreWithNoMoreData()

                                }
                            }
                        }


                    }
                    Status.ERROR -> {
                        // A failed first page is retried under the same three-try limit as an
                        // empty result. Other errors, except "NOMORETRUE", end paging with no more
                        // data.
                        if (it.message.equals("FIRST_PAGE_ERROR")) {
                            findViewById<SmartRefreshLayout>(R.id.srl_play_list).finishLoadMore()
                            if (listRequestTimes<3 && playlistBean !=null) {
                                viewmodel.getPlayList(playlistBean!!)
                                listRequestTimes++
                            }else {
                                showLoadNull(true)
                            }

                        } else if (!it.message.equals("NOMORETRUE")) {
                            findViewById<SmartRefreshLayout>(R.id.srl_play_list).finishLoadMoreWithNoMoreData()
                        }
                    }


                }
            }
        })
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs the base-class view setup after super.onCreate, then starts the native banner.
        initView()
        // init admob
        val listener =object :AdMobListener {
            override fun onAdClicked() {
            }

            override fun success() {
            }

            override fun failed() {
            }

            override fun onAdClosed() {
            }

        }
        val admobNativeBanner = AdmobNativeBanner()
        admobNativeBanner.load(this,"ca-app-pub-0000000000000000/0000000000",findViewById<LinearLayout>(R.id.ad_container),listener)
    }


    /**
     * Saves the follow state on every pause. If the icon is selected, a FolderBean of type "net"
     * stamped with the current time is created. Otherwise the playlist is deleted by its id. The
     * folder is only built when views is non-null, through let.
     */
    override fun onPause() {
        super.onPause()
        if (findViewById<ImageView>(R.id.iv_play_list_follow).isSelected) {
            CoroutineScope(Dispatchers.Main).launch {
                val folderBean =
                    playlistBean!!.views?.let {
                        FolderBean(
                            playlistBean!!.title,
                            "net",
                            playlistBean!!.thumbnail,
                            imgType!!,
                            img_path!!,
                            null,
                            playlistBean!!.count,
                            it,
                            System.currentTimeMillis().toString(),
                            playlistBean!!.playlistId
                        )
                    }
                if (folderBean != null) {
                    DBHelper.createFolder(folderBean)
                }
            }
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                DBHelper.deletePlaylist(playlistBean!!.playlistId)

            }
        }
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_play_list_follow).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only flips the icon. The database is not touched until onPause.
                findViewById<ImageView>(R.id.iv_play_list_follow).isSelected = !findViewById<ImageView>(R.id.iv_play_list_follow).isSelected

            }
        })
        findViewById<ImageView>(R.id.iv_play_list_play).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (musicList.isNotEmpty()) {
                    // Creates the shared queue on first use so the later call can use the non-null
                    // assertion.
                    if (QueueLab.sQueueLab == null) {
                        QueueLab.sQueueLab = QueueLab()
                    }
                    // The whole list is queued with its first song as the current one, and the
                    // service is started with that same song.
                    QueueLab.sQueueLab!!.addMusicListToQueue(musicList,musicList.get(0))
                    YTService.start(this@PlayListActivity,musicList.get(0))
                    // nextInt(100)+1 gives 1 to 100. Values of 50 or below, about half of all
                    // taps, show the interstitial.
                    var showAdmobResult = Random().nextInt(100)+1
                    if (showAdmobResult<=50) {
                        AdmobInterstitial.getInstance(this@PlayListActivity)!!.showInterstitialNow()
                    }
                }


            }
        })
        // Pull-to-refresh is off, so only the footer pages. Each load-more calls requestMore, and
        // its result comes back through the same observer, which ends the footer's loading state.
        findViewById<SmartRefreshLayout>(R.id.srl_play_list).apply {
            this.setRefreshFooter(ClassicsFooter(this@PlayListActivity))
            this.setEnableRefresh(false)
            this.setOnLoadMoreListener {
                viewmodel.requestMore()
            }
        }
    }
}
