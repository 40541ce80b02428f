/*
 * A playback screen that binds to YTService, mirrors the playback state it receives over EventBus
 * and sends user commands back to the service's web player and queue. onCreate picks portrait or
 * full mode from the current orientation, registers with EventBus, binds the service, chooses the
 * video to show and wires the controls and the queue list. onResume takes the current video from
 * the service, refreshes the views through initView and puts the service's web player view into
 * player_container. Subscribers then keep the play icon, time labels, seek bar and selected row in
 * step. Every control that uses mYTService first waits for mBound, which only the connection
 * callback sets. Much shared state lives in YTService's static fields, such as mCurrentMode,
 * mCurrentVideo and webPlayer.
 */
package com.selreto.module_player.player

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selreto.crazymusic.R
import com.selreto.module_database.module.DBHelper
import com.selreto.module_database.module.module.MusicBean
import com.selreto.module_localmusic.Utils.blur
import com.selreto.module_player.IVideoItemListener
import com.selreto.module_player.ServiceListAdapter
import com.selreto.module_player.LocalPlayer.LocalPlayingActivity.Companion as Utils
import com.selreto.module_player.bus.StateEvent
import com.selreto.module_player.bus.TimeEvent
import com.selreto.module_player.bus.busforplay.PlayActivityEvent
import com.selreto.module_player.bus.busforplay.PlayVideoChangeEvent
import com.selreto.module_player.bus.busforplay.RemoveViewEvent
import com.selreto.supermusic.utils.ImageUtil
import com.selreto.supermusic.utils.ScreenSize
import com.selreto.supermusic.utils.SuperSp

import java.io.IOException

import kotlinx.coroutines.launch

import me.jessyan.autosize.AutoSize

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PlayActivity() : AppCompatActivity(), View.OnClickListener {


    /**
     * Set only in onCreate, from the configuration orientation: true for landscape. It chooses
     * between the toolbar layout and the auto-hiding control overlay, and it turns off the
     * thumbnail background and the album label.
     */
    private var mIsFull = false

    private var mAdapter: ServiceListAdapter? = null

    /**
     * Becomes true only in onServiceConnected and false on disconnect or in onDestroy. Every
     * command button checks it before dereferencing mYTService with !!.
     */
    private var mBound = false
    private var mVideo: MusicBean? = null
    private var mYTService: YTService? = null
    /**
     * Tracks whether the full-mode overlay is visible; showOrHide reads it to decide which way to
     * toggle.
     */
    private var isControlViewShow = true

    /**
     * Posted 3000 ms after the overlay is shown. It calls showOrHide while the flag is still true,
     * so it hides the overlay.
     */
    private val hideRunnable = Runnable { showOrHide() }
    /**
     * Holds the list reference taken during construction. If QueueLab.queues is later assigned a
     * new list, this field and the adapter keep the old one.
     */
    private var mVideoList: MutableList<MusicBean>

    private var layoutManager: LinearLayoutManager? = null


    /**
     * Runs before any lifecycle callback, so the queue singleton exists, built with null, before
     * the adapter is given mVideoList.
     */
    init {
        if (QueueLab.sQueueLab == null) {
            QueueLab.sQueueLab = QueueLab(null)
        }
        mVideoList = QueueLab.sQueueLab!!.queues
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStateEvent(event: StateEvent) {

        // Only states "1" and "2" change the UI, setting the pause icon or the play icon. The
        // other listed states are matched and ignored, and so is any unlisted value.
        when (event.state) {

            "1" -> {
                findViewById<ImageView>(R.id.btn_play).setImageResource(R.drawable.icon_pause)
            }
            "2" -> {
                findViewById<ImageView>(R.id.btn_play).setImageResource(R.drawable.play_icon_play)
            }
            "5", "-1" -> {
            }
            "9", "10" -> {
            }
            "3" -> {

            }
            "0" -> {


            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoChange(event: PlayVideoChangeEvent) {
        // Replaces the shown video and refreshes the title, background, favourite icon, selected
        // row and mode icon.
        mVideo = event.mVideo
        initView(mVideo)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeEvent(event: TimeEvent) {

        // A value that fails to parse stays 0. For example, total "abc" gives an end label for 0
        // and a seek bar max of 0.
        var currentDuration = 0
        var totalDuration = 0

        try {
            currentDuration = Integer.parseInt(event.current)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }

        try {
            totalDuration = Integer.parseInt(event.total)
        } catch (ex: NumberFormatException) {
            ex.printStackTrace()
        }

        // Displaying time completed playing
        findViewById<TextView>(R.id.duration_start).text = Utils.formatDuration(currentDuration)
        // Displaying total duration
        if (findViewById<TextView>(R.id.duration_end).text != Utils.formatDuration(totalDuration)) {
            findViewById<TextView>(R.id.duration_end).text = Utils.formatDuration(totalDuration)

        }
        // The max is updated before the progress because SeekBar clamps progress to the current
        // max. With an old max of 100, a new total of 240 and a current of 200, setting progress
        // first would leave the bar at 100.
        if (findViewById<AppCompatSeekBar>(R.id.seek_bar).max != totalDuration) {
            findViewById<AppCompatSeekBar>(R.id.seek_bar).max = totalDuration
        }
        findViewById<AppCompatSeekBar>(R.id.seek_bar).progress = currentDuration

    }


    /**
     * Casts the binder to YTService.LocalBinder, so it expects an in-process binding. Until this
     * callback runs, mYTService is null and mBound is false.
     */
    val mConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            val binder = service as YTService.LocalBinder
            mYTService = binder.getService()
            mBound = true
        }

        override fun onServiceDisconnected(arg0: ComponentName) {
            mBound = false

        }
    }





    /**
     * Pending hides are cancelled first, so repeated taps never leave an older timer running.
     * Hiding sets btn_view to GONE and the overlay alpha to 0. Showing also schedules a hide after
     * 3000 ms.
     */
    fun showOrHide() {
        Log.d("PlayActivity", "isControlViewShow: $isControlViewShow")
        findViewById<RelativeLayout>(R.id.mcontrol_view).removeCallbacks(hideRunnable)
        if (isControlViewShow) {
            isControlViewShow = false
            findViewById<LinearLayout>(R.id.btn_view).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.mcontrol_view).alpha = 0f

        } else {
            ShowControlView()
            findViewById<RelativeLayout>(R.id.mcontrol_view).postDelayed(hideRunnable, 3000)

        }

    }

    /**
     * Only shows the overlay and sets the flag; callers post hideRunnable themselves when they
     * want it to hide later.
     */
    fun ShowControlView() {
        isControlViewShow = true
        findViewById<LinearLayout>(R.id.btn_view).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.mcontrol_view).alpha = 1f


    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The orientation is read before setContentView. Landscape also applies AutoSize's global
        // density conversion.
        val mConfiguration = this.resources.configuration //获取设置的配置信息
        val ori = mConfiguration.orientation //获取屏幕方向

        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            mIsFull = false
        } else if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            mIsFull = true
            AutoSize.autoConvertDensityOfGlobal(this)

        }
        setContentView(R.layout.activity_play)
        // Registration comes before the early return below, so the unregister in onDestroy always
        // has a matching register.
        EventBus.getDefault().register(this)
        var serviceIntent = Intent(this, YTService::class.java)
        // Binding is asynchronous; the command buttons do nothing until mConnection sets mBound.
        bindService(serviceIntent, mConnection, Context.BIND_AUTO_CREATE)

        // The intent extra takes priority and the service's current video is the fallback. If both
        // are null, the method returns before the seek bar, buttons and queue list get any
        // listener or adapter.
        mVideo = intent.getParcelableExtra("ARG_VIDEO")
        if (mVideo == null) {
            mVideo = YTService.mCurrentVideo
        }
        if (mVideo == null) {
            return
        }



        if (!mIsFull) {
            // Views used in only one mode are looked up with null checks or safe calls, because
            // both modes share this path.
            if (findViewById<Toolbar>(R.id.tool_bar) != null)
                findViewById<Toolbar>(R.id.tool_bar).setNavigationIcon(R.drawable.ic_drop_white)
            setSupportActionBar(findViewById<Toolbar>(R.id.tool_bar))
            supportActionBar!!.setDisplayShowTitleEnabled(false)

            SuperSp.isDownloadEnable(ImageUtil.getContext())
        } else {
            ShowControlView()
            // In full mode the overlay hides after 3000 ms. Tapping it toggles it, and the exit
            // button asks for portrait orientation.
            findViewById<RelativeLayout>(R.id.mcontrol_view)?.postDelayed(hideRunnable, 3000)
            findViewById<RelativeLayout>(R.id.mcontrol_view)?.setOnClickListener { showOrHide() }
            findViewById<ImageView>(R.id.play_exit_full)?.setOnClickListener {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            }
        }
        // Tints both the track and the thumb white by replacing their colours (SRC_IN).
        findViewById<AppCompatSeekBar>(R.id.seek_bar).progressDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
        findViewById<AppCompatSeekBar>(R.id.seek_bar).thumb.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)

        // Listening to seekbar change
        findViewById<AppCompatSeekBar>(R.id.seek_bar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Seeking happens only when the finger lifts, by sending seekTo with the bar's
            // progress, which is in the same units onTimeEvent fed into it.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (mBound) {
                    findViewById<TextView>(R.id.duration_start).text = Utils.formatDuration(seekBar.progress)
                    YTService.webPlayer?.loadJS("javascript:seekTo(${seekBar.progress})")
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            // While dragging, only the start label follows the thumb; user changes are not sent to
            // the player until release.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    findViewById<TextView>(R.id.duration_start).text = Utils.formatDuration(progress)
                }
            }
        })
        findViewById<ImageView>(R.id.btn_favourite).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_next).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_play).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_previous).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_playmode).setOnClickListener(this)
        findViewById<ImageButton>(R.id.btn_options).setOnClickListener(this)

        layoutManager = LinearLayoutManager(applicationContext)
        layoutManager?.orientation = RecyclerView.VERTICAL

        findViewById<RecyclerView>(R.id.song_list).layoutManager = layoutManager
        // Tapping a row hands that item to YTService.start. The more-button callback is left
        // empty.
        mAdapter = ServiceListAdapter(this, mVideoList, findViewById<RecyclerView>(R.id.song_list), object : IVideoItemListener {
            override fun onItemClick(musicBean: MusicBean) {
                YTService.start(this@PlayActivity, musicBean)
            }

            override fun onMoreItemClick(musicBean: MusicBean) {


            }

        })
        findViewById<RecyclerView>(R.id.song_list).adapter = mAdapter
        // Highlights the playing item by redrawing the old selected row, moving the index, then
        // redrawing the new row. A negative index from getIndexById leaves the selection
        // unchanged.
        if (YTService.mCurrentVideo != null) {
            if (QueueLab.sQueueLab == null) {
                QueueLab.sQueueLab = QueueLab(null)
            }
            val poss = QueueLab.sQueueLab!!.getIndexById(YTService.mCurrentVideo!!)
            mAdapter?.apply {
                if (poss >= 0) {
                    notifyItemChanged(mSelectedItemPosition)
                    mSelectedItemPosition = poss
                    notifyItemChanged(mSelectedItemPosition)
                }
            }

        }

    }


    /**
     * In full mode, back rotates to portrait instead of leaving the screen.
     */
    override fun onBackPressed() {
        if (mIsFull) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)

        } else {

            onBackPressedDispatcher.onBackPressed()
        }
    }


    override fun onClick(view: View?) {

        when (view?.id) {

            // Cycles the mode SHUFFLE → ORDER → REPEAT → SHUFFLE and updates the service's mMode
            // view. An unknown mode string is left unchanged.
            R.id.btn_playmode -> {//播放模式

                if (mBound && YTService.mServiceRunning) {
                    var yTService = mYTService!!
                    when (YTService.mCurrentMode) {
                        "SHUFFLE" -> {
                            YTService.mCurrentMode = "ORDER"
                            yTService.mMode!!.setBackgroundResource(R.drawable.repeat)
                        }
                        "ORDER" -> {
                            YTService.mCurrentMode = "REPEAT"
                            yTService.mMode!!.setBackgroundResource(R.drawable.repeat_one)
                        }
                        "REPEAT" -> {
                            YTService.mCurrentMode = "SHUFFLE"
                            yTService.mMode!!.setBackgroundResource(R.drawable.shuffle)
                        }

                    }
                    // Maps the new mode to this button's icon, using the same mapping initView
                    // uses.
                    when (YTService.mCurrentMode) {
                        "SHUFFLE" -> {
                            findViewById<ImageView>(R.id.btn_playmode).setImageResource(R.drawable.icon_controls_repeat_shuffle)
                        }
                        "ORDER" -> {
                            findViewById<ImageView>(R.id.btn_playmode).setImageResource(R.drawable.icon_controls_repeat_all)
                        }
                        "REPEAT" -> {
                            findViewById<ImageView>(R.id.btn_playmode).setImageResource(R.drawable.icon_controls_repeat_one)
                        }

                    }

                }

            }

            // Toggles the favourite in a lifecycleScope coroutine. If the video is absent, it is
            // added and gets the filled icon; if present, it goes through deleteAllMusic and gets
            // the empty icon. Nothing happens when mVideo is null.
            R.id.btn_favourite -> {
                mVideo?.let {

                    lifecycleScope.launch {

                        var result = DBHelper.queryFavoriteMusic(it.mVideoId)


                        if (!result) {
                            DBHelper.addMusicToFav(it)
                            findViewById<ImageView>(R.id.btn_favourite).setImageResource(R.drawable.icon_fav_yes)

                        } else {
                            DBHelper.deleteAllMusic(it)
                            findViewById<ImageView>(R.id.btn_favourite).setImageResource(R.drawable.icon_fav_no)
                        }

                    }
                }
            }
            // Needs both the binding and mServiceRunning; otherwise the tap is ignored.
            R.id.btn_next -> {//下一曲
                if (mBound && YTService.mServiceRunning)
                    mYTService!!.loadNextVideo(true)

            }
            // The popup's one handled item opens a watch URL built from mVideoId with ACTION_VIEW.
            // Any exception thrown while starting the activity, such as having no app to handle
            // it, is caught and printed.
            R.id.btn_options ->{
                val popupMenu = PopupMenu(this, findViewById<ImageButton>(R.id.btn_options))
                popupMenu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                    override fun onMenuItemClick(item: MenuItem): Boolean {
                        when (item.itemId) {
                            R.id.watch_youtue -> {
                                try {
                                    startActivity(Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://www.youtube.com/watch?v=" + mVideo!!.mVideoId)))
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                                return true
                            }
                        }
                        // Any other menu item is reported as not handled.
                        return false
                    }
                })
                popupMenu.inflate(R.menu.play_onyoutube)
                popupMenu.show()

            }
            // Sends playVideo through JavaScript when the service state is "2" and pauseVideo for
            // any other state. The icon itself is updated later by onStateEvent.
            R.id.btn_play -> {//播放或暂停
                if (mBound && YTService.mServiceRunning) {
                    if ("2" == mYTService!!.mCurrentState) {
                        YTService.webPlayer!!.player?.loadUrl("javascript:playVideo()")
                    } else {
                        YTService.webPlayer!!.player?.loadUrl("javascript:pauseVideo()")
                    }
                }
            }
            R.id.btn_previous -> {//上一曲
                if (mBound && YTService.mServiceRunning) {

                    mYTService!!.apply {
                        // The flag is set before loadNextVideo(false) so the service sees it
                        // during that call.
                        mPreButtonClick = true
                        loadNextVideo(false)
                    }
                }
            }


        }

    }


    /**
     * Refreshes all per-video views. It can be called repeatedly, from onVideoChange and from
     * every onResume.
     */
    fun initView(mVideo: MusicBean?) {

        val url = mVideo?.mThumbnails
        if (mVideo != null && url!= null && !mIsFull) {
            // Only thumbnail strings containing "http" are downloaded; any other value leaves the
            // background as it is.
            if (url.contains("http")) {

                // setting up client for downloading thumbnail
                val client = OkHttpClient()
                val requestBuilder = Request.Builder()
                    .url(url)
                val call = client.newCall(requestBuilder.build())
                // OkHttp runs onResponse on a background thread, so the background is applied
                // through runOnUiThread and a post on root_parent. Failures are silently dropped.
                call.enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        // do nothing
                    }

                    override fun onResponse(call: Call, response: Response) {
                        // Any exception is swallowed, including a null decode hitting bitmap!!, so
                        // the background simply stays as before.
                        try {
                            if (response.isSuccessful) {
                                response.body?.run {
                                    val inputStream = this.byteStream()
                                    val options = BitmapFactory.Options()
                                    // Sampling by 2 halves each side. The crop then keeps the
                                    // centred half: a decoded 320×180 image gives x = (320 − 160)
                                    // / 2 = 80 and y = (180 − 90) / 2 = 45, with a 160×90 size.
                                    options.inSampleSize = 2

                                    var bitmap = BitmapFactory.decodeStream(inputStream, null, options)
                                    bitmap = Bitmap.createBitmap(bitmap!!, (bitmap!!.width - bitmap!!.width / 2) / 2,
                                        (bitmap!!.height - bitmap!!.height / 2) / 2, bitmap!!.width / 2, bitmap!!.height / 2)
                                    // The crop is blurred and then darkened by multiplying with
                                    // gray before use as the screen background.
                                    bitmap = blur(this@PlayActivity, bitmap)
                                    val drawable = BitmapDrawable(resources, bitmap)

                                    drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY)
                                    // Checked on the background thread; if the activity is
                                    // finishing at that moment, the drawable is discarded.
                                    if (!isFinishing) {
                                        runOnUiThread {
                                            findViewById<LinearLayout>(R.id.root_parent).post {
                                                findViewById<LinearLayout>(R.id.root_parent).setBackground(drawable)
                                            }

                                        }
                                    }
                                }

                            }
                        } catch (e: Exception) {
                        }
                    }
                })
            }
        }

        // The channel title is shown only in portrait; the song title in both modes.
        if (mVideo != null) {
            if (!mIsFull) {
                findViewById<TextView>(R.id.tv_album).text = mVideo.mChannelTitle
            }

            findViewById<TextView>(R.id.tv_song_name).text = mVideo.mTitle
        }

        if (mVideo != null) {
            // The favourite lookup runs in a coroutine, so the icon may update just after the rest
            // of the view.
            lifecycleScope.launch{
               var fav =  DBHelper.queryFavoriteMusic(mVideo.mVideoId)
                if (fav) {
                    findViewById<ImageView>(R.id.btn_favourite).setImageResource(R.drawable.icon_fav_yes)
                } else {
                    findViewById<ImageView>(R.id.btn_favourite).setImageResource(R.drawable.icon_fav_no)
                }
            }

        }
        // Finds the row with indexOf, which relies on MusicBean equality, while onCreate uses
        // QueueLab.getIndexById. A video missing from the list (−1) keeps the old selection.
        if (mAdapter != null) {
            val position =
                mVideo?.let { mVideoList.indexOf(it) } ?: -1 // position of currently playing song in playlist.
            if (position >= 0) {
                mAdapter!!.notifyItemChanged(mAdapter!!.mSelectedItemPosition)
                mAdapter!!.mSelectedItemPosition = position
                mAdapter!!.notifyItemChanged(mAdapter!!.mSelectedItemPosition)
            }
        }
        when (YTService.mCurrentMode) {
            "SHUFFLE" -> {
                findViewById<ImageView>(R.id.btn_playmode).setImageResource(R.drawable.icon_controls_repeat_shuffle)
            }
            "ORDER" -> {
                findViewById<ImageView>(R.id.btn_playmode).setImageResource(R.drawable.icon_controls_repeat_all)
            }
            "REPEAT" -> {
                findViewById<ImageView>(R.id.btn_playmode).setImageResource(R.drawable.icon_controls_repeat_one)
            }

        }
        // Only ever switches to the pause icon here; when not playing, the icon is left as it was.
        if (YTService.isPlaying) {
            findViewById<ImageView>(R.id.btn_play)!!.setImageResource(R.drawable.icon_pause)
        }

    }

    override fun onResume() {
        super.onResume()
        // Sent before the web player view is added to player_container below; ViewGroup.addView
        // requires that view to have no parent at that point.
        EventBus.getDefault().post(RemoveViewEvent())


        // Each resume replaces mVideo with the service's current video, overriding the one chosen
        // in onCreate.
        mVideo = YTService.mCurrentVideo
        if (mVideo != null) {

            initView(mVideo)
        }
        // Only attaches when both the container exists in the current layout and the service has a
        // web player.
        if (findViewById<FrameLayout>(R.id.player_container) != null) {
            if (YTService.webPlayer != null)
                findViewById<FrameLayout>(R.id.player_container).addView(YTService.webPlayer?.player)
        }

    }

    override fun onStart() {
        super.onStart()
        if (!mIsFull) {
            // In portrait the container height is set to 10/16 of the screen width using integer
            // division. A width of 1080 gives 1080 / 16 = 67, then 670 px. A width of 0 leaves the
            // layout untouched.
            val params = findViewById<FrameLayout>(R.id.player_container).layoutParams as RelativeLayout.LayoutParams
            val screenWidth = ScreenSize.SCREEN_WIDTH
            // size the player to a 16:10 box across the screen width
            if (screenWidth != 0) {
                params.height = screenWidth / 16 * 10
                findViewById<FrameLayout>(R.id.player_container).layoutParams = params
            }
        }
    }

    @SuppressLint("InlinedApi")
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // In full mode, every focus change reapplies sticky immersive flags that hide both the
        // status and navigation bars.
        if (mIsFull) {
            val decorView = window.decorView
            val uiOptions = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            decorView.setSystemUiVisibility(uiOptions)
        }
    }

    override fun onDestroy() {
        // Matches the register in onCreate. Unbinding happens only if the connection was made, and
        // mBound is cleared with it.
        EventBus.getDefault().unregister(this)
        if (mBound) {
            unbindService(mConnection)
            mBound = false
        }
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()

        // Posts PlayActivityEvent(9299) on every stop unless the service's mCurrentSize is "FULL".
        if (YTService.mCurrentSize != "FULL") {
            EventBus.getDefault().post(PlayActivityEvent(9299))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.player_menu_v2, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish()
        } else if (id == R.id.menu_item_full) {
            if (mIsFull) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)

            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)

            }
        } else if (id == R.id.menu_item_save_battery) {
            // Starts BlackgroundActivity, switches the service to its small player pinned at (0,
            // 0), and then closes this screen.
            if (mBound && YTService.mServiceRunning) {
                var yTService = mYTService!!
                var intent = Intent(yTService.getApplicationContext(), BlackgroundActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) // set flag to start new activity
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP) // reuse the activity if it is already on top
                val pendingIntent: PendingIntent = PendingIntent.getActivity(yTService.getApplicationContext(), 0, intent, 0)
                try {
                    pendingIntent.send()
                } catch (e: PendingIntent.CanceledException) {
                    e.printStackTrace()
                }
                yTService.loadSmallPlayer()
                val mParams: WindowManager.LayoutParams? = yTService.mParamsSmallContainer
                mParams!!.x = 0
                mParams!!.y = 0
                yTService.mWindowManager!!.updateViewLayout(yTService.mSmallContainer, mParams)

            }
            finish()
        }

        // Always defers to the superclass result, even for items handled above.
        return super.onOptionsItemSelected(item)
    }


}
