/*
 * Plays songs from the shared local queue in a foreground service and reports playback state over
 * EventBus. The MediaPlayer and the playing flag live in the companion object, so other classes
 * can read them. onCreate loads the queue's current song, starts a one-second timer that advances
 * the playback clock while isPlaying is set, and builds the notification. The notification's
 * buttons send action intents back into onStartCommand. Commands also arrive as EventBus events,
 * and both routes call the same handlers. updateNotification rereads the queue's current song,
 * reloads cover art and text, swaps the play/pause icon and reposts the notification.
 */
package com.selreto.module_player.LocalPlayer

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.util.Log
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.bumptech.glide.request.target.NotificationTarget
import com.selreto.crazymusic.R
import com.selreto.module_database.module.module.Song
import com.selreto.module_player.LocalPlayer.bus.NotificationPauseEvent
import com.selreto.module_player.LocalPlayer.bus.NotificationPlayEvent
import com.selreto.module_player.LocalPlayer.bus.PauseEvent
import com.selreto.module_player.LocalPlayer.bus.PlayNextEvent
import com.selreto.module_player.LocalPlayer.bus.PlayPreviousEvent
import com.selreto.module_player.LocalPlayer.bus.PlayingEvent
import com.selreto.module_player.LocalPlayer.bus.SeekbarScrollEvent
import com.selreto.module_player.LocalPlayer.bus.SongChange
import com.selreto.module_player.LocalPlayer.bus.StopEvent
import com.selreto.module_player.LocalPlayer.bus.TimeEvent
import com.selreto.module_player.LocalPlayer.bus.TimeStopEvent
import com.selreto.module_localmusic.LocalMusicUtils
import com.selreto.supermusic.utils.ImageUtil

import java.io.File
import java.io.IOException
import java.util.Timer
import java.util.TimerTask

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jaudiotagger.audio.AudioFileIO

class LocalPlayingService : Service() {
    /**
     * Song the player last loaded. updateNotification overwrites it with the queue's current song,
     * so the two are brought back in line each time the notification is refreshed.
     */
    private var mCurrentSong: Song? = null
    private var mTimer: Timer? = null
    /**
     * timeCurrent counts milliseconds: the timer adds 1000 per one-second tick, and
     * seekbarScroolEvent sets it from the same value it passes to MediaPlayer.seekTo.
     */
    private var timeCurrent = 0
    private var timeTotal = 0

    /**
     * Built once in initNotification. Later refreshes mutate these RemoteViews and repost the same
     * Notification object.
     */
    private var mNotification: Notification? = null
    private var mNSmallView: RemoteViews? = null
    private var mNBigView: RemoteViews? = null
    private var mNotificationManager: NotificationManager? = null
    /**
     * Glide targets that write a loaded bitmap into the thumbnail view of their layout and
     * renotify under the notification id.
     */
    private var mSmallTarget: NotificationTarget? = null
    private var mBigTarget: NotificationTarget? = null

    /**
     * Nothing binds to this service. Callers start it and then talk to it through EventBus and the
     * companion fields.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // onCreate needs the queue to already hold a current song. The !! on the next lines throws
        // when it doesn't.
        if (LocalQueueLab.sLocalQueueLab == null) {
            LocalQueueLab.sLocalQueueLab = LocalQueueLab()
        }
        mCurrentSong = LocalQueueLab.sLocalQueueLab!!.currentSong
        timeCurrent = 0
        timeTotal = mCurrentSong!!.duration
        mTimer = Timer()
        // The timer runs on its own thread, with the first tick after 100 ms and then one every
        // 1000 ms, and it counts only while isPlaying is true. For example, three ticks while
        // playing give timeCurrent 3000 and post TimeEvent("3000", timeTotal as text). Times
        // travel as strings.
        mTimer!!.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                if (isPlaying) {
                    timeCurrent += 1000
                    if (LocalQueueLab.sLocalQueueLab == null) {
                        LocalQueueLab.sLocalQueueLab = LocalQueueLab()
                    }
                    LocalQueueLab.sLocalQueueLab!!.timeCurrent = timeCurrent
                    EventBus.getDefault().post(TimeEvent("" + timeCurrent, "" + timeTotal))
                }
            }
        }, 100, 1000)
        // Registering here lets the @Subscribe methods below receive events. onDestroy
        // unregisters.
        EventBus.getDefault().register(this)

        // Khởi tạo media player cho bài hát hiện tại
        try {
            // prepare() is synchronous, so the file is opened and ready before start() runs on the
            // main thread.
            mMediaPlayer = MediaPlayer()
            val stringUrl = mCurrentSong!!.path
            val uri = Uri.fromFile(File(stringUrl))
            mMediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mMediaPlayer!!.setDataSource(applicationContext, uri)

            // Tiến hành chuẩn bị
            mMediaPlayer!!.prepare()
            mMediaPlayer!!.start()


            if (LocalQueueLab.sLocalQueueLab == null) {
                LocalQueueLab.sLocalQueueLab = LocalQueueLab()
            }

            // The audio session id is published to the queue so other code can attach to this
            // player's output.
            LocalQueueLab.sLocalQueueLab!!.sessionID = mMediaPlayer!!.audioSessionId

            // Lắng nghe sự kiện khi phát hết bài hát
            mMediaPlayer!!.setOnCompletionListener {
                if (LocalQueueLab.sLocalQueueLab == null) {
                    LocalQueueLab.sLocalQueueLab = LocalQueueLab()
                }
                // At the end of a track the player advances to the queue's next song. When
                // getNextSong returns null (an emptied queue), nothing is loaded and playback stops.
                val nextSong = LocalQueueLab.sLocalQueueLab!!.getNextSong()
                if (nextSong != null) {

                    mCurrentSong = nextSong
                    try {
                        val stringUrl = mCurrentSong!!.path
                        val uri = Uri.fromFile(File(stringUrl))
                        mMediaPlayer!!.reset()
                        mMediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
                        mMediaPlayer!!.setDataSource(applicationContext, uri)

                        // Tiến hành chuẩn bị
                        mMediaPlayer!!.prepare()
                        mMediaPlayer!!.start()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                } else {
                    isPlaying = false
                }
            }

            // Lắng nghe sự kiện media player đã sẵn sàng
            mMediaPlayer!!.setOnPreparedListener {
                // Restarts the clock at 0 with the current song's duration, and publishes both so
                // the UI and the timer begin again from the start of the track.
                isPlaying = true
                timeCurrent = 0
                timeTotal = mCurrentSong!!.duration
                EventBus.getDefault()
                    .post(TimeEvent("" + timeCurrent, "" + timeTotal))
                if (LocalQueueLab.sLocalQueueLab == null) {
                    LocalQueueLab.sLocalQueueLab = LocalQueueLab()
                }
                LocalQueueLab.sLocalQueueLab!!.timeCurrent = timeCurrent

                // Show notification

                try{
                    updateNotification()
                } catch (e: Exception){
                    Log.e("tag", e.toString())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This runs after the try block, even when player setup threw, so the service still enters
        // the foreground with its notification.
        initNotification(this)
    }

    /**
     * Wires each notification button to a PendingIntent that restarts this service with an action
     * string that onStartCommand matches. Each button has its own request code and action, so each
     * gets its own PendingIntent. The large layout gets previous, play/pause, next and stop.
     */
    fun initNotification(context: Context) {
        mNBigView = RemoteViews(context.packageName, R.layout.player_notification_large)
        mNSmallView = RemoteViews(context.packageName, R.layout.player_notification_small)
        mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Nút Pause/Play
        val intentPlay = Intent(context, LocalPlayingService::class.java)
        val pIntentPlay = 665
        val pendingPlay = PendingIntent.getService(context, pIntentPlay, intentPlay.setAction("PLAY AND PAUSE"), 0)

        // Nút dừng (stop)
        val intentStop = Intent(context, LocalPlayingService::class.java)
        val pIntentStop = 667
        val pendingStop = PendingIntent.getService(context, pIntentStop, intentStop.setAction("STOP NO"), 0)

        //Bắt đầu sự kiện của RemoteViews
        // Gọi đến các nút trong Notification với những hành động đã tạo ở trên
        mNBigView!!.setOnClickPendingIntent(R.id.previous_video, createPreIntent(context))
        mNBigView!!.setOnClickPendingIntent(R.id.pause_play_video, pendingPlay)
        mNBigView!!.setOnClickPendingIntent(R.id.next_video, createNextIntent(context))
        mNBigView!!.setOnClickPendingIntent(R.id.stop_service, pendingStop)

        // The small layout carries only play/pause and stop.
        mNSmallView!!.setOnClickPendingIntent(R.id.pause_play_video, pendingPlay)
        mNSmallView!!.setOnClickPendingIntent(R.id.stop_service, pendingStop)

        //Bắt đầu một Notification
        //Tạo Notification Channel
        val NOTIFICATION_CHANNEL_ID: String
        // Android O and later need a notification channel. IMPORTANCE_LOW shows the notification
        // without sound. Older versions ignore the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NOTIFICATION_CHANNEL_ID = LocalPlayingService::class.java.canonicalName
            val chan = NotificationChannel(
                NOTIFICATION_CHANNEL_ID, "Local Music Background Service",
                NotificationManager.IMPORTANCE_LOW
            )
            chan.lightColor = getColor(R.color.notification_bg)
            chan.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(chan)
        } else {
            NOTIFICATION_CHANNEL_ID = "com.mobchang.module_player.LocalPlayer.LocalPlayingService"
        }

        //Intent để bắt đầu các hoạt động khi người dùng bấm vào notification
        val notificationBuilder: NotificationCompat.Builder =
            NotificationCompat.Builder(applicationContext, NOTIFICATION_CHANNEL_ID)
        // Tapping the notification body opens LocalPlayingActivity, with an action string the
        // activity can test for.
        val targetIntent = Intent(applicationContext, LocalPlayingActivity::class.java)
        targetIntent.action = "LocalPlayerConfig notification source"

        val contentIntent = PendingIntent.getActivity(applicationContext, 700, targetIntent, 0)

        //Bắt đầu thiết lập Notification
        notificationBuilder.setSmallIcon(R.drawable.radio_icon_play_play)
        notificationBuilder.setAutoCancel(true)
        notificationBuilder.setCustomBigContentView(mNBigView)
        notificationBuilder.setCustomContentView(mNSmallView)
        notificationBuilder.setContentIntent(contentIntent)
        notificationBuilder.setOngoing(false)
        //Khởi tạo đối tượng Notification
        mNotification = notificationBuilder.build()
        // The same id is used by startForeground, by both image targets and by the cancel/notify
        // pair in updateNotification, so they all address one notification.
        val notificationId = 20191219

        //Đích tải ảnh bìa cho bố cục lớn và bố cục nhỏ
        mBigTarget = NotificationTarget(
            context, R.id.thumbnail, mNBigView, mNotification, notificationId
        )
        mSmallTarget = NotificationTarget(
            context, R.id.thumbnail, mNSmallView, mNotification, notificationId
        )

        //Start foreground
        startForeground(notificationId, mNotification)
    }

    /**
     * Cancelling the timer ends its thread. The clock and flag are cleared, and the player is
     * released so the audio hardware is freed.
     */
    override fun onDestroy() {
        super.onDestroy()
        isPlaying = false
        if (mTimer != null) {
            mTimer!!.cancel()
        }
        isPlaying = false
        timeCurrent = 0
        timeTotal = 0
        if (mMediaPlayer != null) {
            // The player is stopped (when it plays; a song that never loaded can't be), reset and
            // released so the audio hardware is freed when the service ends.
            if (mMediaPlayer!!.isPlaying) mMediaPlayer!!.stop()
            mMediaPlayer!!.reset()
            mMediaPlayer!!.release()
        }
        EventBus.getDefault().unregister(this)
    }

    /**
     * Intents with an action come from the notification buttons. The ifs are not chained, but an
     * intent has only one action, so at most one branch runs. A start without an action is a
     * request to play the queue's current song. The player reloads only when that song's path
     * differs from the loaded one. For example, the first start right after onCreate finds the
     * same path and changes nothing. START_NOT_STICKY keeps the system from recreating the service
     * after it is killed.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        if (intent.action != null) {
            if (intent.action == "STOP NO") {
                EventBus.getDefault().post(StopEvent())
                isPlaying = false
                stopSelf()
            }
            if (intent.action == "PLAY AND PAUSE") {
                // The toggle follows the player's real state rather than the isPlaying flag.
                if (mMediaPlayer!!.isPlaying) {
                    pauseEvent(null)
                    isPlaying = false
                } else {
                    playEvent(null)
                    isPlaying = true
                }
                try {
                    updateNotification()
                } catch (e: Exception) {
                }
            }
            if (intent.action == "NEXT NO") {
                playNextSong(null)
            }
            if (intent.action == "PRE NO") {
                playPreviousSong(null)
            }
        } else {
            val stringUrl = mCurrentSong!!.path
            if (LocalQueueLab.sLocalQueueLab == null) {
                LocalQueueLab.sLocalQueueLab = LocalQueueLab()
            }
            if (stringUrl != LocalQueueLab.sLocalQueueLab!!.currentSong!!.path) {
                try {
                    if (LocalQueueLab.sLocalQueueLab == null) {
                        LocalQueueLab.sLocalQueueLab = LocalQueueLab()
                    }
                    mCurrentSong = LocalQueueLab.sLocalQueueLab!!.currentSong
                    val stringUrl = mCurrentSong!!.path
                    val uri = Uri.fromFile(File(stringUrl))
                    mMediaPlayer!!.reset()
                    mMediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
                    mMediaPlayer!!.setDataSource(applicationContext, uri)
                    mMediaPlayer!!.prepare()
                    mMediaPlayer!!.start()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return START_NOT_STICKY
    }

    /**
     * Called by EventBus and also directly from onStartCommand with null. Errors from the
     * notification refresh are swallowed, so pausing itself still takes effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun pauseEvent(pauseEvent: PauseEvent?) {
        isPlaying = false
        mMediaPlayer!!.pause()
        try {
            updateNotification()
        } catch (e: Exception) {
        }
    }

    /**
     * Resumes from the current position without preparing the player again, so it relies on a song
     * already being loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun playEvent(playEvent: PlayingEvent?) {
        isPlaying = true
        mMediaPlayer!!.start()
        try {
            updateNotification()
        } catch (e: Exception) {
        }
    }

    /**
     * getNextSong decides which song follows. The new song is played at once, and then the
     * notification is rebuilt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun playNextSong(playingEvent: PlayNextEvent?) {
        if (LocalQueueLab.sLocalQueueLab == null) {
            LocalQueueLab.sLocalQueueLab = LocalQueueLab()
        }
        // An emptied queue has no next song, and the player keeps the one it has.
        mCurrentSong = LocalQueueLab.sLocalQueueLab!!.getNextSong() ?: return
        playSongNow(mCurrentSong)
        updateNotification()
    }

    /**
     * When playMode is 3, the current song restarts. Otherwise the previous index is clamped at 0.
     * For example, index 4 gives 3, index 0 gives -1 and then 0, and a song missing from the queue
     * gives indexOf -1, then -2, then 0. The chosen song is written back as the queue's current
     * song so updateNotification shows it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun playPreviousSong(playingEvent: PlayPreviousEvent?) {
        if (LocalQueueLab.sLocalQueueLab == null) {
            LocalQueueLab.sLocalQueueLab = LocalQueueLab()
        }
        var mPreviousSong: Song?
        if (LocalQueueLab.sLocalQueueLab!!.playMode == 3) {
            mPreviousSong = LocalQueueLab.sLocalQueueLab!!.currentSong
        } else {
            var previousPosition: Int =
                LocalQueueLab.sLocalQueueLab!!.queues.indexOf(LocalQueueLab.sLocalQueueLab!!.currentSong) - 1
            if (previousPosition < 0){
                previousPosition = 0
            }
            mPreviousSong = LocalQueueLab.sLocalQueueLab!!.queues.get(previousPosition)
            LocalQueueLab.sLocalQueueLab!!.currentSong = mPreviousSong
        }
        mCurrentSong = mPreviousSong
        playSongNow(mCurrentSong)
        // The notification is refreshed only if the player actually started.
        if (mMediaPlayer!!.isPlaying) {
            try {
                updateNotification()
            } catch (e: Exception) {
            }
        }
    }

    //Play a song using Uri
    fun playSongNow(song: Song?) {
        // Stops and resets before setting the new source, as required when switching away from a
        // playing song. Only IOException is caught here, and other failures reach the caller.
        mCurrentSong = song
        val uri: Uri = Uri.fromFile(File(mCurrentSong!!.path))

        //stop the current song, and then play song
        try {
            mMediaPlayer!!.stop()
            mMediaPlayer!!.reset()
            mMediaPlayer!!.setDataSource(applicationContext, uri)
            mMediaPlayer!!.prepare()
            mMediaPlayer!!.start()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * The new position goes to the player, the local clock and the queue together. A TimeEvent is
     * posted at once so listeners don't wait for the next timer tick.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun seekbarScroolEvent(seekbarScrollEvent: SeekbarScrollEvent) {
        if (mMediaPlayer != null) {
            mMediaPlayer!!.seekTo(seekbarScrollEvent.endTime)
            timeCurrent = seekbarScrollEvent.endTime
            if (LocalQueueLab.sLocalQueueLab == null) {
                LocalQueueLab.sLocalQueueLab = LocalQueueLab()
            }
            LocalQueueLab.sLocalQueueLab!!.timeCurrent = timeCurrent
            EventBus.getDefault().post(TimeEvent("" + timeCurrent, "" + timeTotal))
        }
    }

    /**
     * Triggered by the sleep timer. StopEvent tells listeners playback has ended, and stopSelf
     * leads to onDestroy, which releases the player.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun sleepStopEvent(time: TimeStopEvent?) {
        try {
            EventBus.getDefault().post(StopEvent())
            isPlaying = false
            stopSelf()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //Tạo nút back
    private fun createPreIntent(context: Context): PendingIntent? {
        val intent = Intent(context, LocalPlayingService::class.java)
        val pIntent = 669
        return PendingIntent.getService(context, pIntent, intent.setAction("PRE NO"), 0)
    }

    //Tạo nút next
    private fun createNextIntent(context: Context): PendingIntent? {
        val intent = Intent(context, LocalPlayingService::class.java)
        val pIntent = 668
        return PendingIntent.getService(context, pIntent, intent.setAction("NEXT NO"), 0)
    }

    /**
     * Does nothing when the queue has no current song. For .m4a files, it first tries the embedded
     * artwork read with jaudiotagger. Any failure, such as a file with no tag or no artwork, falls
     * back to the album image found by albumId. Other formats go straight to the album image. Both
     * targets receive each image so the large and small layouts match.
     */
    fun updateNotification() {
        if (LocalQueueLab.sLocalQueueLab == null) {
            LocalQueueLab.sLocalQueueLab = LocalQueueLab()
        }
        mCurrentSong = LocalQueueLab.sLocalQueueLab!!.currentSong
        if (mCurrentSong != null) {
            val path: String = mCurrentSong!!.path
            if (path.endsWith(".m4a")) {
                try {
                    val file = AudioFileIO.read(File(path))
                    val artwork = file.tag.firstArtwork
                    val rawArt = artwork.binaryData
                    ImageUtil.loadNotificationImage(applicationContext, rawArt, mBigTarget)
                    ImageUtil.loadNotificationImage(applicationContext, rawArt, mSmallTarget)
                } catch (e: Exception) {
                    ImageUtil.loadNotificationImage(
                        applicationContext,
                        LocalMusicUtils.getSongImageUri(mCurrentSong!!.albumId),
                        mBigTarget
                    )
                    ImageUtil.loadNotificationImage(
                        applicationContext,
                        LocalMusicUtils.getSongImageUri(mCurrentSong!!.albumId),
                        mSmallTarget
                    )
                }
            } else {
                ImageUtil.loadNotificationImage(
                    applicationContext,
                    LocalMusicUtils.getSongImageUri(mCurrentSong!!.albumId),
                    mBigTarget
                )
                ImageUtil.loadNotificationImage(
                    applicationContext,
                    LocalMusicUtils.getSongImageUri(mCurrentSong!!.albumId),
                    mSmallTarget
                )
            }
            mNBigView!!.setTextViewText(R.id.title, mCurrentSong!!.name)
            mNBigView!!.setTextViewText(R.id.author, mCurrentSong!!.singer)
            mNSmallView!!.setTextViewText(R.id.title, mCurrentSong!!.name)
            // While playing, the button shows the pause icon. Otherwise it shows the play icon.
            // The matching event tells other screens which state the notification now shows.
            if (mMediaPlayer!!.isPlaying) {
                mNBigView!!.setImageViewResource(
                    R.id.pause_play_video,
                    R.drawable.radio_icon_play_pause
                )
                mNSmallView!!.setImageViewResource(
                    R.id.pause_play_video,
                    R.drawable.radio_icon_play_pause
                )
                EventBus.getDefault().post(NotificationPlayEvent())
            } else {
                mNBigView!!.setImageViewResource(
                    R.id.pause_play_video,
                    R.drawable.radio_icon_play_play
                )
                mNSmallView!!.setImageViewResource(
                    R.id.pause_play_video,
                    R.drawable.radio_icon_play_play
                )
                EventBus.getDefault().post(NotificationPauseEvent())
            }
            // The same Notification is cancelled and posted again under its id, so the mutated
            // RemoteViews take effect. SongChange then prompts listeners to reread the current
            // song.
            mNotificationManager!!.cancel(20191219)
            mNotificationManager!!.notify(20191219, mNotification)
            EventBus.getDefault().post(SongChange())
        }
    }

    /**
     * These are sticky subscriptions, so on register EventBus hands over the latest sticky event
     * of each type. The handlers take no action on it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun notificationPause(pause: NotificationPauseEvent?) {
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun notificationPlay(play: NotificationPlayEvent?) {
    }

    /**
     * The player and the flag are static so other classes can read them. isPlaying can be changed
     * only inside this class, and it gates the timer's counting.
     */
    companion object {
        var mMediaPlayer: MediaPlayer? = null
        var isPlaying = false
            private set
    }


}
