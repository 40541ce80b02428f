/*
 * Holds the app's song-notification state and posts the notifications. Observers in this package
 * fill the song and singer fields. createNotification draws one of three sources at random and
 * downloads that song's cover for a big-picture notification. If the source has no song, it posts
 * a plain text notification instead. createScheduleNotification arms a wakeup alarm ten hours
 * ahead that reaches MusicUpdateReceiver, which posts again and re-arms. All state lives in this
 * singleton's fields, so after a process start the song fields stay null until the observers
 * deliver data.
 */
package com.selreto.module_ui.notification

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.selreto.crazymusic.R
import com.selreto.module_database.module.FavoriteSinger.FavoriteSingerBean
import com.selreto.module_database.module.convertBy
import com.selreto.module_database.module.module.MusicBean
import com.selreto.module_database.module.module.SingerBean
import com.selreto.module_player.BitmapUtil
import com.selreto.module_splash.SplashActivity
import com.selreto.module_ui.music.singer.SearchListFirstViewModel
import com.selreto.module_ui.music.singer.SingerPersonalActivity
import com.selreto.module_ui.music.topnearby_recommend.TopVideoListViewModel
import com.selreto.module_ui.playlist.PlayListViewModel

import java.io.IOException
import java.util.Calendar
import java.util.Random

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * 消息推送管理器
 */
object NotiManager {

    /** The sources of the song notification, as createNotification draws them. */
    const val TYPE_HISTORY_SONGS = 0
    const val TYPE_FAVORITE_SINGER_SONGS = 1
    /**
     * Any index other than 0 or 1 is treated as this type in both when blocks below.
     */
    const val TYPE_COUNTRY_SONGS = 2

    /**
     * Set by NotiHistoryObserver. It also supplies the fallback singer name in
     * NotiFavoriteSingerObserver.
     */
    var historyMusicBean: MusicBean? = null
    /**
     * Set by NotiFavoriteSingerObserver and read when building the singer page intent. Reading it
     * before any assignment throws UninitializedPropertyAccessException.
     */
    lateinit var favoriteSingerBean: FavoriteSingerBean

    /**
     * Used by NotiPlaylistObserver. While it is null, that observer skips the playlist request.
     */
    var playlistViewModel: PlayListViewModel? = null
    /**
     * Must be non-null before NotiFavoriteSingerObserver receives data, because it is dereferenced
     * with !! there.
     */
    var searchFirstViewModel:SearchListFirstViewModel?=null
    var topListViewModel: TopVideoListViewModel? = null

    /**
     * Set by NotiCountryMusicObserver. It drives TYPE_COUNTRY_SONGS.
     */
    var countryMusicBean: MusicBean? = null

    /**
     * Set by NotiFavoriteMusicObserver. It drives TYPE_FAVORITE_SINGER_SONGS and gates the singer
     * extra in createNewSongsNotification.
     */
    var favoriteMusicBean: MusicBean? = null

    /**
     * 下载歌曲封面后，根据type不同显示不同标题的通知
     * 历史--Mixed for you
     * 用户喜欢的歌手--Recommended songs
     * 其他--New & trending songs
     */
    fun createImageNotification(context: Context, bean: MusicBean, type: Int) {
        // A thumbnail without http falls back to a fixed placeholder image URL, so a download is
        // always attempted.
        var imageUrl = if (bean.mThumbnails.contains("http") && !TextUtils.isEmpty(bean.mThumbnails)) {
            bean.mThumbnails
        } else {
            "https://s.ytimg.com/yts/img/no_thumbnail-vfl4t3-4R.jpg"
        }
        val client = OkHttpClient()
        val request = Request.Builder().url(imageUrl).build()
        val call = client.newCall(request)
        // The download runs asynchronously on OkHttp's thread. On failure, nothing is posted and
        // show_time stays unchanged.
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    // A status outside 200 to 299 also ends without a notification or time stamp.
                    if (!response.isSuccessful) {
                        return
                    }
                    // A missing body becomes an exception, so the catch below handles it the same
                    // way as a decode failure.
                    val stream = response.body ?: throw NullPointerException()
                    val bitmap = BitmapUtil.decodeFile(stream.byteStream())
                    createNewSongsNotification(context, bitmap, bean, type)
                    // Records in app_baseinfo1 when a picture notification was last shown. This
                    // happens only after posting returned without throwing.
                    var currentTimeMillis = System.currentTimeMillis()
                    val baseInfo = context.getSharedPreferences("app_baseinfo1", Context.MODE_PRIVATE)
                    val editor = baseInfo.edit()
                    editor.putLong("show_time", currentTimeMillis)
                    editor.apply()
                } catch (e: Exception) {
                    // Errors are logged and swallowed, so callers never learn that the
                    // notification was skipped.
                    e.printStackTrace()
                }
            }
        })

    }


    /**
     * 通知栏显示带图片的通知内容，适配Android8.0
     */
    fun createNewSongsNotification(context: Context, mPicture: Bitmap?, voBean: MusicBean?, type: Int) {
        val notificationTitle: String
        val notificationContent: String
        // The title and text follow the type. For example, TYPE_HISTORY_SONGS for a song titled X
        // gives "Mixed for you" and "You may like X".
        when (type) {
            TYPE_HISTORY_SONGS -> {
                notificationTitle = "Mixed for you"
                notificationContent = "You may like ${voBean?.mTitle}"
            }
            TYPE_FAVORITE_SINGER_SONGS -> {
                notificationTitle = "Recommended songs"
                // voBean!! throws for a null bean here. The other branches render a null bean as
                // the text null.
                notificationContent = "People who like ${voBean!!.mChannelTitle} also like this"
            }
            else -> {
                notificationTitle = "New & trending songs"
                notificationContent = voBean?.mTitle.toString()
            }
        }
        val channelId = "new songs"
        // Channels exist only from Android 8.0. Re-creating an existing channel id only updates
        // its name and description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = "new song is coming"
            val description = "new song is coming"
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(channelId, name, importance)
            channel.description = description
            val notificationManager = context.getSystemService(NotificationManager::class.java)!!
            notificationManager.createNotificationChannel(channel)
        }
        // Favorite-singer notifications open the singer page, and all others open the splash
        // screen. The singer extra, converted from favoriteSingerBean, is added only when
        // favoriteMusicBean is set.
        val intent = if (type==TYPE_FAVORITE_SINGER_SONGS){
            val singer = SingerBean()
            val singerIntent = Intent(context, SingerPersonalActivity::class.java)
            if (favoriteMusicBean!=null) {
                singerIntent.putExtra("singer", singer.convertBy(favoriteSingerBean))
            }
            singerIntent
        }else{
            Intent(context, SplashActivity::class.java)
        }
        // NEW_TASK is required because the context may be a receiver rather than an activity.
        // CLEAR_TASK starts that task fresh.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // With request code 0 and no flags, an existing PendingIntent for an equal intent is
        // returned with its earlier extras.
        val pendingIntent = PendingIntent.getActivity(context, 0, intent, 0)
        val builder = NotificationCompat.Builder(context, channelId).setSmallIcon(R.drawable.noti_music).setContentTitle(notificationTitle)
                .setContentText(notificationContent).setLargeIcon(mPicture).setContentIntent(pendingIntent)
                .setStyle(NotificationCompat.BigPictureStyle().bigPicture(mPicture).bigLargeIcon(null))
        val notification = builder.build()
        // A fixed id means each new song notification replaces the previous one.
        NotificationManagerCompat.from(context).notify(123321, notification)

    }

    /**
     * 这种通知栏通知属于无缘无故的通知，适配Android8.0
     */
    fun createNormalNotification(context: Context) {
        // This channel id is separate from the song channel, so each channel has its own user
        // settings.
        val channelId = "MUSIC_DAILY_NOTIFICATION"
        val intent = Intent(context, SplashActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val pendingIntent = PendingIntent.getActivity(context, 0, intent, 0)
        val ran = Random()
        // One random index picks both the title and the text. For example, 1 gives the second
        // title with "Tap to listen to new songs ~".
        val index = ran.nextInt(3)
        val notificationTitle = when (index) {
            0 -> "Music just for you \uD83C\uDFA7"
            1 -> "Music just for you \uD83C\uDFB6"
            else -> "Music just for you \uD83D\uDE0D"
        }
        val notificationContent = when (index) {
            0 -> "Enjoy top pop songs of all time"
            1 -> "Tap to listen to new songs ~"
            else -> "You may like this"
        }
        // Auto-cancel removes the notification once it is tapped.
        val builder = NotificationCompat.Builder(context, channelId).setSmallIcon(R.drawable.noti_music).setContentTitle(notificationTitle).setContentText(notificationContent)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT).setContentIntent(pendingIntent).setAutoCancel(true)
        // On 8.0 and later, the channel is created before notify, because a notification posted to
        // a missing channel is not shown there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context.getString(R.string.app_name)
            val description = notificationTitle
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(channelId, name, importance)
            channel.description = description
            val notificationManager = context.getSystemService(NotificationManager::class.java)!!
            notificationManager.createNotificationChannel(channel)

            // Both branches use the same fixed id, so a new plain notification replaces the last
            // one.
            notificationManager.notify(20190516, builder.build())
        } else {
            NotificationManagerCompat.from(context).notify(20190516, builder.build())
        }
    }


    /**
     * Draws 0, 1 or 2, matching the TYPE constants. It shows a picture notification for that
     * source if its song is loaded, or a plain one otherwise. For example, a draw of 1 while
     * favoriteMusicBean is null posts the plain notification.
     */
    fun createNotification(context: Context) {
        val ran = Random()
        val index = ran.nextInt(3)
        when (index) {
            TYPE_HISTORY_SONGS -> {
                if (historyMusicBean != null) {
                    createImageNotification(context, historyMusicBean!!, TYPE_HISTORY_SONGS)
                } else {
                    createNormalNotification(context)
                }
            }
            TYPE_FAVORITE_SINGER_SONGS -> {
                if (favoriteMusicBean != null) {
                    createImageNotification(context, favoriteMusicBean!!, TYPE_FAVORITE_SINGER_SONGS)
                } else {
                    createNormalNotification(context)
                }
            }
            else -> {
                if (countryMusicBean != null) {
                    createImageNotification(context, countryMusicBean!!, TYPE_COUNTRY_SONGS)
                } else {
                    createNormalNotification(context)
                }

            }
        }
    }


    /**
     * Arms one wakeup alarm that broadcasts to MusicUpdateReceiver about ten hours after now.
     */
    fun createScheduleNotification(context: Context) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intentApplistActual = Intent(context, MusicUpdateReceiver::class.java)
        val pendingIntent =
                PendingIntent.getBroadcast(context, 1234567, intentApplistActual, PendingIntent.FLAG_CANCEL_CURRENT)
        val calendar = Calendar.getInstance()
        //获取手机开机后经过的时间
        calendar.timeInMillis = SystemClock.elapsedRealtime()
        // The Calendar only does arithmetic on the boot-relative value. For example, 5,000,000 ms
        // since boot plus 10 hours gives 41,000,000 ms.
        calendar.add(Calendar.HOUR, 10)
        //10小时后触发
        val time = calendar.timeInMillis
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 在Android6.0以上，考虑到doze模式，使用setExactAndAllowWhileIdle
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, time, pendingIntent)
        } else {
            // Both branches use ELAPSED_REALTIME_WAKEUP, which matches the boot-relative trigger
            // time and wakes the device if it is asleep.
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, time, pendingIntent)
        }


    }




}
