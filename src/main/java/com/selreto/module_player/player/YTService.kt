package com.selreto.module_player.player

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.RemoteViews
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationCompat

import com.selreto.crazymusic.R
import com.selreto.module_database.module.module.MusicBean
import com.selreto.module_player.BitmapUtil
import com.selreto.module_player.PermissionDialog
import com.selreto.module_player.PlayerSuperSp
import com.selreto.module_player.bus.StateEvent
import com.selreto.module_player.bus.TimeStopEvent
import com.selreto.module_player.bus.busforplay.PlayActivityEvent
import com.selreto.module_player.bus.busforplay.PlayVideoChangeEvent
import com.selreto.module_player.bus.busforplay.RemoveViewEvent
import com.selreto.module_localmusic.Utils
import com.selreto.supermusic.utils.DemonUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.OkHttpClient
import okhttp3.Request

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.Random

/**
 * Plays the queued YouTube songs in the IFrame player page of a WebPlayer, which lives as long as
 * this service. PlayActivity shows the player while it is in front; when the user leaves it, the
 * player moves into a floating mini-player window with a close area. The notification (id 101)
 * carries the song and the transport buttons, and each song played is recorded in the history.
 */
class YTService : Service() {

    inner class LocalBinder : Binder() {
        fun getService(): YTService = this@YTService
    }

    private val binder = LocalBinder()

    var mNBigView: RemoteViews? = null
    var mNSmallView: RemoteViews? = null
    var mNotificationManager: NotificationManager? = null
    var mNotification: Notification? = null
    var mWindowManager: WindowManager? = null
    var mSmallContainer: View? = null
    var mParamsSmallContainer: WindowManager.LayoutParams? = null
    var mCloseLayout: View? = null
    var mWarningDialog: View? = null
    var mMode: View? = null
    /** The player's last state code ("1" playing, "2" paused, "0" ended, "10" ready). */
    var mCurrentState: String? = null
    /** Set by the previous button so that loadNextVideo(false) goes back in queue order. */
    var mPreButtonClick = false
    private var playerReady = false

    override fun onBind(intent: Intent): IBinder = binder

    override fun onCreate() {
        super.onCreate()
        mServiceRunning = true
        webPlayer = WebPlayer(this)
        mWindowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        mMode = View(this)
        EventBus.getDefault().register(this)
        createNotification()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_PREVIOUS -> {
                mPreButtonClick = true
                loadNextVideo(false)
            }
            ACTION_NEXT -> loadNextVideo(true)
            ACTION_PLAY_PAUSE -> webPlayer?.loadJS(if ("2" == mCurrentState) "javascript:playVideo()" else "javascript:pauseVideo()")
            ACTION_STOP -> closeWindow()
            else -> mCurrentVideo?.let { playVideo(it) }
        }
        return START_NOT_STICKY
    }

    /**
     * Loads the song into the player page (as soon as the page is ready), and shows and records it.
     */
    fun playVideo(video: MusicBean) {
        mCurrentVideo = video
        if (playerReady) webPlayer?.loadJS("javascript:loadVideoAtTime('${video.mVideoId}', 0)")
        EventBus.getDefault().post(PlayVideoChangeEvent(video))
        updateNotification(video)
        CoroutineScope(Dispatchers.Main).launch { recordPlayHistory() }
    }

    /**
     * Plays the song after (next) or before the current one in the queue, as the play mode says:
     * ORDER walks the queue and wraps at its ends, SHUFFLE picks another song at random, REPEAT
     * plays the current song again. After the previous button, the queue order is followed whatever
     * the mode.
     */
    fun loadNextVideo(next: Boolean) {
        val queue = QueueLab.sQueueLab?.queues ?: return
        if (queue.isEmpty()) return
        val current = mCurrentVideo?.let { queue.indexOf(it) } ?: -1
        val mode = if (mPreButtonClick) "ORDER" else mCurrentMode
        mPreButtonClick = false
        val index = when (mode) {
            "REPEAT" -> if (current >= 0) current else 0
            "SHUFFLE" -> if (queue.size > 1) (current + 1 + Random().nextInt(queue.size - 1)) % queue.size else 0
            else -> if (next) (current + 1) % queue.size else (current - 1 + queue.size) % queue.size
        }
        playVideo(queue[index])
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStateEvent(event: StateEvent) {
        mCurrentState = event.state
        when (event.state) {
            "10" -> {
                playerReady = true
                mCurrentVideo?.let { webPlayer?.loadJS("javascript:loadVideoAtTime('${it.mVideoId}', 0)") }
            }
            "1" -> isPlaying = true
            "2" -> isPlaying = false
            "0" -> {
                isPlaying = false
                loadNextVideo(true)
            }
        }
        val icon = if (isPlaying) R.drawable.icon_pause else R.drawable.play_icon_play
        mNBigView?.setImageViewResource(R.id.pause_play_video, icon)
        mNSmallView?.setImageViewResource(R.id.pause_play_video, icon)
        mNotificationManager?.notify(NOTIFICATION_ID, mNotification)
    }

    /** The sleep timer ran out: the song stops, as the other players do. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeStop(event: TimeStopEvent) = closeWindow()

    /** PlayActivity is in front again and takes the player back. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemoveView(event: RemoveViewEvent) {
        mCurrentSize = "MIDDLE"
        removeViews()
    }

    /** PlayActivity went to the background: the song goes on in the mini-player. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayActivityStop(event: PlayActivityEvent) {
        if (mServiceRunning && Utils.checkPermission(this)) loadSmallPlayer()
    }

    /**
     * Moves the player into the floating mini-player window, sized as the settings say, with the
     * close area that dragging it shows, and the first-time hint unless the user turned it off.
     */
    fun loadSmallPlayer() {
        removeViews()
        mCurrentSize = "SMALL"
        val size = PlayerSuperSp.getSmallPlayerSize(this).toString()
        val width = DemonUtils.dp2px(size.substring(0, (size.length + 1) / 2).toInt())
        PLAYER_HEIGHT = DemonUtils.dp2px(size.substring((size.length + 1) / 2).toInt())

        val topLayout = RelativeLayout(this).apply { setBackgroundColor(0xCC000000.toInt()) }
        mMode = View(this).apply { setBackgroundResource(modeIcon()) }
        topLayout.addView(mMode, RelativeLayout.LayoutParams(DemonUtils.dp2px(20), DemonUtils.dp2px(20)))
        topLayout.viewTreeObserver.addOnGlobalLayoutListener(TopLayoutListener(topLayout))
        val playerFrame = FrameLayout(this)
        webPlayer?.player?.let { playerFrame.addView(it, ViewGroup.LayoutParams(width, PLAYER_HEIGHT)) }
        // A transparent cover over the page takes the touches: drag, tap to restore, drop to close.
        playerFrame.addView(View(this).apply { setOnTouchListener(TouchEventListener(this@YTService)) },
            ViewGroup.LayoutParams(width, PLAYER_HEIGHT))
        mSmallContainer = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(topLayout)
            addView(playerFrame)
        }
        mParamsSmallContainer = windowParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.TOP or Gravity.START
        }
        mWindowManager?.addView(mSmallContainer, mParamsSmallContainer)

        CLOSE_LAYOUT_HEIGHT = DemonUtils.dp2px(80)
        mCloseLayout = TextView(this).apply {
            text = getString(R.string.dialog_cancel)
            gravity = Gravity.CENTER
            setTextColor(0xFFFFFFFF.toInt())
            setBackgroundColor(0xCCE53935.toInt())
            visibility = View.INVISIBLE
        }
        mWindowManager?.addView(mCloseLayout, windowParams(WindowManager.LayoutParams.MATCH_PARENT, CLOSE_LAYOUT_HEIGHT).apply {
            gravity = Gravity.BOTTOM
        })

        if (!getSharedPreferences("waning_dialog", Context.MODE_PRIVATE).getBoolean("not_show", false)) showWarningDialog()
    }

    private fun showWarningDialog() {
        val box = CheckBox(this).apply { text = "Don't show again" }
        mWarningDialog = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(0xFFFFFFFF.toInt())
            setPadding(32, 32, 32, 32)
            addView(TextView(context).apply { text = "Tap the mini player to open it again, drag it onto the bottom area to close it." })
            addView(box)
            addView(Button(context).apply {
                text = getString(R.string.dialog_confirm)
                setOnClickListener { v ->
                    WarningDialogClickListener(1, this@YTService, box).onClick(v)
                    WarningDialogCloseListener(this@YTService).onClick(v)
                }
            })
        }
        mWindowManager?.addView(mWarningDialog, windowParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER
        })
    }

    /**
     * Takes the player out of any parent at once, so that PlayActivity can show it, and the
     * mini-player windows and hint off the screen once the touch or event at hand is handled (the
     * mini-player's touch listener still lays its window out after asking for this).
     */
    fun removeViews() {
        val views = listOf(mSmallContainer, mCloseLayout, mWarningDialog)
        Handler(Looper.getMainLooper()).post {
            views.forEach { view -> if (view?.parent != null) mWindowManager?.removeView(view) }
        }
        webPlayer?.player?.let { (it.parent as? ViewGroup)?.removeView(it) }
    }

    /**
     * The user dropped the mini-player on the close area: the song stops and the service ends.
     */
    fun closeWindow() {
        webPlayer?.loadJS("javascript:stopVideo()")
        removeViews()
        isPlaying = false
        stopForeground(true)
        stopSelf()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        removeViews()
        webPlayer?.player?.destroy()
        webPlayer = null
        mServiceRunning = false
        isPlaying = false
        super.onDestroy()
    }

    private fun modeIcon() = when (mCurrentMode) {
        "SHUFFLE" -> R.drawable.shuffle
        "REPEAT" -> R.drawable.repeat_one
        else -> R.drawable.repeat
    }

    private fun windowParams(width: Int, height: Int) = WindowManager.LayoutParams(
        width, height, BitmapUtil.type(),
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT
    )

    private fun createNotification() {
        mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager!!.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
            )
        }
        mNBigView = RemoteViews(packageName, R.layout.player_notification_large)
        mNSmallView = RemoteViews(packageName, R.layout.player_notification_small)
        listOf(mNBigView!!, mNSmallView!!).forEach { views ->
            views.setOnClickPendingIntent(R.id.pause_play_video, actionIntent(ACTION_PLAY_PAUSE))
            views.setOnClickPendingIntent(R.id.stop_service, actionIntent(ACTION_STOP))
        }
        mNBigView!!.setOnClickPendingIntent(R.id.previous_video, actionIntent(ACTION_PREVIOUS))
        mNBigView!!.setOnClickPendingIntent(R.id.next_video, actionIntent(ACTION_NEXT))
        val open = PendingIntent.getActivity(this, 0, Intent(this, PlayActivity::class.java), 0)
        mNotification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.noti_music)
            .setCustomContentView(mNSmallView)
            .setCustomBigContentView(mNBigView)
            .setContentIntent(open)
            .build()
        startForeground(NOTIFICATION_ID, mNotification)
    }

    private fun actionIntent(action: String) =
        PendingIntent.getService(this, action.hashCode(), Intent(this, YTService::class.java).setAction(action), 0)

    private fun updateNotification(video: MusicBean) {
        mNBigView?.setTextViewText(R.id.title, video.mTitle)
        mNBigView?.setTextViewText(R.id.author, video.mChannelTitle)
        mNSmallView?.setTextViewText(R.id.title, video.mTitle)
        mNotificationManager?.notify(NOTIFICATION_ID, mNotification)
        if (video.mThumbnails.startsWith("http")) {
            OkHttpClient().newCall(Request.Builder().url(video.mThumbnails).build()).enqueue(ImageLoadCallback(this))
        }
    }

    companion object {
        const val NOTIFICATION_ID = 101
        private const val CHANNEL_ID = "com.selreto.module_player.player.YTService"
        private const val ACTION_PREVIOUS = "PRE NO"
        private const val ACTION_NEXT = "NEXT NO"
        private const val ACTION_PLAY_PAUSE = "PLAY AND PAUSE"
        private const val ACTION_STOP = "STOP NO"

        var mCurrentVideo: MusicBean? = null
        var webPlayer: WebPlayer? = null
        var mServiceRunning = false
        var isPlaying = false
        /** SHUFFLE, ORDER or REPEAT. */
        var mCurrentMode = "ORDER"
        /** MIDDLE while PlayActivity shows the player, SMALL in the mini-player. */
        var mCurrentSize = "MIDDLE"
        /** Battery saver: the screen is black and the next touch on the mini-player ends it. */
        var POWER_MODE = false
        var TOP_LAYOUT_HEIGHT = 0
        var PLAYER_HEIGHT = 0
        var CLOSE_LAYOUT_HEIGHT = 0

        /**
         * Plays the song (the caller has queued its list in QueueLab) and opens the player screen.
         * Playing needs the overlay permission of the mini-player: without it, an activity asks for
         * it instead.
         */
        fun start(context: Context, video: MusicBean) {
            if (context is AppCompatActivity && !Utils.checkPermission(context)) {
                PermissionDialog().apply {
                    arguments = android.os.Bundle().apply {
                        putString("title", context.getString(R.string.app_name))
                        putString("content", "Allow the app to show the mini player over other apps, so the music goes on when you leave the player.")
                    }
                    mListener = StartPermissionListener(context)
                }.show(context.supportFragmentManager, "permission")
                return
            }
            mCurrentVideo = video
            context.startService(Intent(context, YTService::class.java))
            val intent = Intent(context, PlayActivity::class.java).putExtra("ARG_VIDEO", video)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
