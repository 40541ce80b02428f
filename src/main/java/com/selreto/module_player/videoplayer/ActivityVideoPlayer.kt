/*
 * Shows a video's detail page around a subtitle-capable player. It reads a parcelled MovieBean
 * from the launching intent, derives a type string from its URL and hands it to the view model,
 * whose movies LiveData delivers a VideoDetailBean. The observer fills the text views, thumbnail,
 * share and like buttons, sets up and starts the episode at position, and builds one tab per entry
 * of epNameList. The tabs, changeTab and the click handlers share tvList, position and
 * videoDetail, so position must stay a valid index into epNameList, epList and shareLinkList.
 */
package com.selreto.module_player.videoplayer

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope

import com.selreto.crazymusic.R
import com.selreto.module_database.module.DBHelper
import com.selreto.module_database.module.module.MovieBean
import com.selreto.module_database.module.module.VideoDetailBean
import com.selreto.module_player.videoplayer.api.VideoDetailModelFactory
import com.selreto.module_player.videoplayer.api.VideoDetailRepository
import com.selreto.module_player.videoplayer.api.VideoDetailService
import com.selreto.module_player.videoplayer.api.VideoDetailViewModel
import com.selreto.module_player.videoplayer.exosubtitle.GSYExoSubTitleVideoManager
import com.selreto.module_player.videoplayer.exosubtitle.GSYExoSubTitleVideoView
import com.selreto.supermusic.config.Const
import com.selreto.supermusic.utils.ImageUtil
import com.selreto.supermusic.view.StatusBarView
import com.shuyu.gsyvideoplayer.GSYBaseActivityDetail
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer

import hu.akarnokd.rxjava3.retrofit.RxJava3CallAdapterFactory

import kotlinx.android.synthetic.main.activity_video_detail.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Video detail page
 */
class ActivityVideoPlayer : GSYBaseActivityDetail<GSYExoSubTitleVideoView>() {

    /**
     * Null until the first emission of movies; the click handlers dereference it with !!, so they
     * rely on being attached only inside the observer.
     */
    var videoDetail: VideoDetailBean? = null
    /**
     * Filled in creation order, so tab i shows epNameList[i]; changeTab restyles every entry.
     */
    var tvList = mutableListOf<TextView>()
    /**
     * Selected episode index, 0 at start and set by tab clicks; it picks the first episode to
     * play, the highlighted tab and the share link.
     */
    var position = 0

    /**
     * Read from the intent extra "video_bean"; name holds its mMovieUrl, or stays empty when no
     * bean was passed.
     */
    var movieBean: MovieBean? = null
    var name: String = ""

    /**
     * Built lazily on first access in onCreate; the scalars converter returns response bodies as
     * plain strings, and the activity itself is passed to the repository.
     */
    val viewModel by viewModels<VideoDetailViewModel> {
        VideoDetailModelFactory(
            VideoDetailRepository(
                Retrofit.Builder().addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .baseUrl("https://ww2.123moviesoknow.com/")
                    .client(
                        OkHttpClient.Builder().apply {
                            addInterceptor(
                                HttpLoggingInterceptor().apply {
                                    // BASIC logs request and response lines only, not headers or
                                    // bodies.
                                    level = HttpLoggingInterceptor.Level.BASIC
                                }
                            )
                        }.build()
                    ).build().create(VideoDetailService::class.java),
                this@ActivityVideoPlayer
            )
        )
    }

    /**
     * Resets every tab to the normal colour and background, then marks the given one; layout
     * params are rebuilt as 70 by 70 raw pixels with 10 px margins on all sides but the end.
     */
    fun changeTab(view: TextView) {
        tvList.forEach {
            it.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.black_alpha_33
                )
            )
            it.setBackgroundResource(R.drawable.bg_ep_normal)
            val lp = LinearLayout.LayoutParams(
                70,
                70
            )
            lp.setMargins(
                10,
                10,
                0,
                10
            )
            it.layoutParams = lp
            it.gravity = Gravity.CENTER
        }
        view.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.colorPrimary
            )
        )
        view.setBackgroundResource(R.drawable.bg_ep_click)
        val lp = LinearLayout.LayoutParams(
            70,
            70
        )
        view.gravity = Gravity.CENTER
        lp.setMargins(
            10,
            10,
            0,
            10
        )
        view.layoutParams = lp

    }

    /**
     * The base detail activity drives playback and full screen through the player returned here.
     */
    override fun getGSYVideoPlayer(): GSYExoSubTitleVideoView {
        return detail_player
    }

    /**
     * Returning true lets the base class rotate the detail player automatically.
     */
    override fun getDetailOrientationRotateAuto(): Boolean {
        return true
    }

    /**
     * Left empty; the full-screen button listener calls it after showFull.
     */
    override fun clickForFullScreen() {
    }

    /**
     * objects[1] is cast to the full-screen player to hide its back button; the call throws if
     * fewer than two objects arrive or that element is not a GSYVideoPlayer.
     */
    override fun onEnterFullscreen(url: String, vararg objects: Any) {
        super.onEnterFullscreen(url, *objects)
        objects[1].apply {
            this as GSYVideoPlayer
            backButton.visibility = View.GONE
        }
    }

    override fun onBackPressed() {
        // When the manager handles the press by leaving window full screen, the activity stays
        // open.
        if (GSYExoSubTitleVideoManager.backFromWindowFull(this)) {
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_detail)
        //外部辅助的旋转，帮助全屏
        orientationUtils = OrientationUtils(this, detail_player, null)
        //初始化不打开外部的旋转
        orientationUtils.isEnable = false

        // Only wires full screen when the layout supplies a button.
        if (detail_player.fullscreenButton != null) {
            detail_player.fullscreenButton.setOnClickListener {
                showFull()
                clickForFullScreen()
            }
        }

        val decorView: View = window.decorView
        // Assigning rather than OR-ing replaces any other system UI flags with the light status
        // bar flag.
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        val status_bar = findViewById<StatusBarView>(R.id.status_bar)
        status_bar.setBackgroundColor(resources.getColor(R.color.colorPrimaryDark))

        // Runs on every emission and rebuilds the whole page from the new detail.
        viewModel.movies.observe(this, Observer {
            videoDetail = it

            progress_bar.visibility = View.GONE
            ll_content.visibility = View.VISIBLE
            // The share text reads position when clicked, so it links the episode selected at that
            // moment.
            iv_share.setOnClickListener {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "Here is an amazing film/TV series from ${Const.APP_NAME} share with you ${videoDetail!!.description}\n${videoDetail!!.shareLinkList!![position]}"
                )
                startActivity(Intent.createChooser(shareIntent, "Share link using"))
            }
            // The selected state is toggled first, then persisted: selected inserts the detail
            // with the current time in date and the movie URL in path, unselected deletes by
            // postid; insertion throws if movieBean is null.
            iv_like.setOnClickListener {
                iv_like.isSelected = !iv_like.isSelected
                lifecycleScope.launch {
                    videoDetail!!.apply {
                        if (iv_like.isSelected) {
                            date = System.currentTimeMillis().toString()
                            path = this@ActivityVideoPlayer.name
                            DBHelper.insertCollectVideo(this, movieBean!!)
                        } else {
                            DBHelper.deleteCollectVideoById(postid)
                        }
                    }
                }
            }
            iv_download.setOnClickListener {
            }
            tv_title.text = videoDetail?.title ?: ""
            tv_star.text = videoDetail?.voteCount ?: "0.0"
            tv_year.text = videoDetail?.year ?: ""
            tv_label.text = videoDetail?.director ?: ""
            tv_detail.text = videoDetail?.description
            val imageView = ImageView(this)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            ImageUtil.loadImage(ImageUtil.getContext(), videoDetail?.coverImage, imageView)
            detail_player.setThumbImageView(imageView)

            // Initialises the like icon from the stored collection state.
            lifecycleScope.launch {
                iv_like.isSelected = DBHelper.isCollectVideo(videoDetail!!.postid)
            }

            // If epList or epNameList is null, setUp receives null for the URL or title.
            detail_player.apply {

                //增加title
                setUp(videoDetail?.epList?.get(position), false, videoDetail?.epNameList?.get(position))

                //设置返回键
                titleTextView.visibility = View.INVISIBLE
                backButton.visibility = View.GONE

                //设置触摸控件
                setIsTouchWiget(true)

                //设置旋转
                isRotateViewAuto = false

                //不锁定横屏
                isLockLand = false
                //设置全屏动画
                isShowFullAnimation = false

                //全屏时需要锁定功能
                isNeedLockFull = true

                //设置播放回调
                setVideoAllCallBack(this@ActivityVideoPlayer)

                setLockClickListener { view, lock ->
                }
            }

            // History is written only for the first episode, when a movie bean exists and the
            // player is already playing after startPlayLogic; an existing entry with the same
            // title is deleted first, so the insert replaces it instead of adding a duplicate.
            detail_player.apply {
                startPlayLogic()
                if (isInPlayingState && movieBean != null && position == 0) {
                    CoroutineScope(Dispatchers.Main).launch {
                        val title = movieBean!!.mTitle
                        if (DBHelper.movieInMovieHistory(title)) {
                            DBHelper.deleteMovieHistoryByTitle(title)
                        }
                        DBHelper.insertMovieHistory(movieBean!!)
                    }
                }
            }


            // Clears tabs from an earlier emission before rebuilding.
            ll_ep.removeAllViews()
            // Throws if epNameList is null.
            for (i in 0 until videoDetail!!.epNameList!!.size) {
                val lp = LinearLayout.LayoutParams(
                    70,
                    70
                )
                lp.setMargins(
                    10,
                    10,
                    0,
                    10
                )
                val tv = TextView(this)
                tv.text = videoDetail!!.epNameList!![i]
                tv.textSize = 12f
                tv.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.black_alpha_33
                    )
                )
                tv.setBackgroundResource(R.drawable.bg_ep_normal)
                tv.gravity = Gravity.CENTER
                tv.layoutParams = lp
                ll_ep.addView(tv,lp)
                tvList.add(tv)
                // Restyles the tabs and resets progress; an empty or null epList[i] makes the
                // repository look up watchList[i] with index i, otherwise episode i is set up
                // directly, then playback restarts and position becomes i.
                tv.setOnClickListener {
                    changeTab(tv)
                    (detail_player.currentPlayer as GSYExoSubTitleVideoView).resetProgressAndTime()
                    // No episode url yet, look it up from the watch list
                    if (videoDetail!!.epList?.get(i).isNullOrEmpty()) {
                        viewModel.repository.getPlayerUrl(videoDetail!!.watchList[i], i)
                    } else {
                        detail_player.setUp(
                            videoDetail!!.epList?.get(i),
                            false,
                            videoDetail!!.epNameList?.get(i)
                        )
                    }
                    detail_player.startPlayLogic()

                    position = i
                }
                // Keeps the tab at position highlighted, so after a re-emission the chosen episode
                // stays marked.
                if (i == position) {
                    changeTab(tv)
                }

            }

        })

        movieBean = intent.getParcelableExtra<MovieBean>("video_bean")
        if (movieBean != null) name = movieBean!!.mMovieUrl

        val type = name.split("com/")[1].replace("/", "")
        viewModel.typeLiveData.value = type

        iv_finish.setOnClickListener {
            finish()
        }

    }

}
