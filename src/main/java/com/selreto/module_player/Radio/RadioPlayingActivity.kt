/*
 * Shows the now-playing screen for a radio station and keeps it in step with the shared
 * PlayerQueueManager and RadioService. onCreate takes the station from the MUSIC_BEAN extra or
 * from the queue's current item, then sets the toolbar and artwork. In the background it records
 * the station in radio history and reads its favorite state. Next and previous steps through the
 * queue's musicBeanList in changeMusic, which restarts RadioService and shows a progress bar.
 * EventBus events from playback then flip the play/pause icon, hide the progress bar or close the
 * screen, so the activity must stay registered from onCreate until onDestroy.
 */
package com.selreto.module_player.Radio

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.fentelin.module_ad.AdMobListener
import com.fentelin.module_ad.AdmobInterstitial
import com.fentelin.module_ad.AdmobNativeBanner
import com.selreto.crazymusic.R
import com.selreto.module_database.module.DBHelper
import com.selreto.module_database.module.DBUtils
import com.selreto.module_database.module.module.MusicBean
import com.selreto.module_localmusic.Utils
import com.selreto.module_player.Radio.Event.MusicStartEvent
import com.selreto.module_player.Radio.Event.NotificationPauseEvent
import com.selreto.module_player.Radio.Event.NotificationPlayEvent
import com.selreto.module_player.Radio.Event.PauseEvent
import com.selreto.module_player.Radio.Event.RadioPlayNextEvent
import com.selreto.module_player.Radio.Event.RadioStopEvent
import com.selreto.supermusic.EvetMessage.EventManager
import com.selreto.supermusic.EvetMessage.EventMessage
import com.selreto.supermusic.base.BaseActivity
import com.selreto.supermusic.utils.ImageUtil
import com.selreto.supermusic.utils.SuperSp

import java.io.IOException
import java.util.Random

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

public class RadioPlayingActivity : BaseActivity() {
    public lateinit var mContext:Context
    /**
     * Station currently shown. setToolbar reads its thumbnail, so it has to be assigned before
     * setToolbar is called, and changeMusic replaces it on every step.
     */
    public var mMusicBean:MusicBean? = null
    /**
     * Shared queue singleton holding the station list, the current item and the isPlaying flag,
     * which this activity both reads and writes.
     */
    public var mPlayerQueueManager:PlayerQueueManager? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_radio_playing)
        mContext = this
        // Every @Subscribe method below runs on the main thread because of ThreadMode.MAIN, so
        // each can touch views directly.
        EventBus.getDefault().register(this)
        mMusicBean = intent?.getParcelableExtra<MusicBean>("MUSIC_BEAN")
        mPlayerQueueManager = PlayerQueueManager.getPlayerQueueManager()
        // Without the MUSIC_BEAN extra, the queue's current item is shown instead.
        if(mMusicBean==null) {
            Log.e("radioplaying","null")
            mMusicBean=mPlayerQueueManager?.mCurrentMusic
        }
        var s = mMusicBean?.mTitle ?: "Radio Play"

        setToolbar(s)
        // Runs on the main dispatcher: the favorite icon is hidden until its state is known, and
        // "0" is queried when there is no station.
        CoroutineScope(Dispatchers.Main).launch {
            findViewById<ImageView>(R.id.iv_radio_favorite).isSelected = DBHelper.queryFavoriteRadio(mMusicBean?.mVideoId ?: "0")
            findViewById<ImageView>(R.id.iv_radio_favorite).visibility = View.VISIBLE
            val bean = mMusicBean ?: return@launch
            // Deleting an existing history row before inserting keeps one row per station instead
            // of adding a duplicate on each visit.
            if (DBHelper.musicInPlaylist(bean)!!>0) DBHelper.deletePlayHistoryById(mMusicBean!!.mVideoId)
            DBHelper.insertPLayHistory(mMusicBean!!, DBUtils.HISTORY_TYPE_RADIO)
            EventManager.sendEvent(EventMessage("REFRESH_RADIOHISTORY"))
        }

        // Play/pause, next and previous share one listener class and are told apart by the codes
        // 0, 1 and 2.
        findViewById<ImageView>(R.id.iv_play_pause).setOnClickListener(
            RadioPlaybackClickListener(0,this)
        )
        findViewById<ImageView>(R.id.iv_radio_favorite).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The icon's selected state is flipped first, and the coroutine then reads that
                // new state to choose between insert and delete. With no station, a tap does
                // nothing.
                mMusicBean?.let { bean ->
                    findViewById<ImageView>(R.id.iv_radio_favorite).isSelected = !findViewById<ImageView>(R.id.iv_radio_favorite).isSelected
                    CoroutineScope(Dispatchers.Main).launch {
                        if(findViewById<ImageView>(R.id.iv_radio_favorite).isSelected) {
                            DBHelper.insertFavoriteRadio(bean)
                        } else {
                            DBHelper.deleteFavoriteRadio(bean.mVideoId)
                        }
                    }
                }
            }

        })
        findViewById<ImageView>(R.id.iv_next).setOnClickListener(
            RadioPlaybackClickListener(1,this)
        )
        findViewById<ImageView>(R.id.iv_previous).setOnClickListener(
            RadioPlaybackClickListener(2,this)
        )
        // An intent with an action only attaches to existing playback, while an intent without one
        // may start it.
        if(intent.action!=null) {
            // No service is started here: the icon just mirrors isPlaying, and mMusicBean is
            // switched to the queue's current item after the toolbar has been built.
            if("HOME"==intent.action) {
                findViewById<ProgressBar>(R.id.progressbar).visibility = View.GONE
                if(mPlayerQueueManager!!.isPlaying) {
                    findViewById<ImageView>(R.id.iv_play_pause).setImageResource(R.drawable.radio_icon_play_pause)
                }
                else {
                    findViewById<ImageView>(R.id.iv_play_pause).setImageResource(R.drawable.radio_icon_play_play)
                }
                mMusicBean = mPlayerQueueManager!!.mCurrentMusic
            }
        }
        else {
            // A false result from setCurrentMusic starts RadioService and leaves the progress bar
            // up until MusicStartEvent. A true result only syncs the icon with isPlaying and hides
            // the progress bar.
            if(!mPlayerQueueManager!!.setCurrentMusic(mMusicBean!!) ) {
                // From API 26 the service has to be started with startForegroundService, and it
                // must then call startForeground shortly after.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(
                        Intent(
                            this,
                            RadioService::class.java
                        )
                    )
                } else {
                    startService(
                        Intent(
                            this,
                            RadioService::class.java
                        )
                    )
                }
            }
            else {
                if (mPlayerQueueManager!!.isPlaying) {
                    findViewById<ImageView>(R.id.iv_play_pause).setImageResource(R.drawable.radio_icon_play_pause)
                } else {
                    findViewById<ImageView>(R.id.iv_play_pause).setImageResource(R.drawable.radio_icon_play_play)
                }
                findViewById<ProgressBar>(R.id.progressbar).visibility = View.GONE
            }
        }
        // The native banner loads only when SuperSp.isFromFacebook() is true. Its listener
        // callbacks are empty, so ad failures have no effect on the screen.
        if (SuperSp.isFromFacebook()){
            var mAdQuitInterstitial = AdmobNativeBanner()
            var ad_banner_big = findViewById<LinearLayout>(R.id.ad_container)
            mAdQuitInterstitial.load(this, "ca-app-pub-0000000000000000/0000000000", ad_banner_big, object : AdMobListener {
                override fun onAdClicked() {
                }

                override fun onAdClosed() {
                }

                override fun success() {
                }

                override fun failed() {
                }
            })

        }

    }
    /**
     * Records the current station in history, pauses playback, picks the neighbouring queue entry,
     * makes it current, rebuilds the toolbar and restarts RadioService.
     */
    fun changeMusic(isNext:Boolean) {
        CoroutineScope(Dispatchers.Main).launch {
            findViewById<ImageView>(R.id.iv_radio_favorite).isSelected = DBHelper.queryFavoriteRadio(mMusicBean?.mVideoId ?: "0")
            findViewById<ImageView>(R.id.iv_radio_favorite).visibility = View.VISIBLE
            if (DBHelper.musicInPlaylist(mMusicBean!!)!!>0) DBHelper.deletePlayHistoryById(mMusicBean!!.mVideoId)
            DBHelper.insertPLayHistory(mMusicBean!!, DBUtils.HISTORY_TYPE_RADIO)
            EventManager.sendEvent(EventMessage("REFRESH_RADIOHISTORY"))
        }

        // Playback is paused and the flag cleared before switching, and startPlayingSong sets the
        // flag back when the new stream starts.
        if(mPlayerQueueManager!!.isPlaying) {
            mPlayerQueueManager!!.isPlaying = false
            EventBus.getDefault().post(PauseEvent())
        }
        var size = mPlayerQueueManager!!.musicBeanList.size
        // indexOf relies on MusicBean equality. A station not found in the list restarts from
        // index 0.
        var currentIndex = mPlayerQueueManager!!.musicBeanList.indexOf(mMusicBean!!)
        if(currentIndex==-1) currentIndex = 0
        else currentIndex = if(isNext)(currentIndex + 1) % size else (currentIndex -1+size)% size
        // An out-of-range index yields null instead of an exception at this point.
        var radioBean = try {
            mPlayerQueueManager!!.musicBeanList.get(currentIndex)
        } catch (e: Exception) {
            null
        }
        mMusicBean = radioBean
        mPlayerQueueManager!!.setCurrentMusic(radioBean!!)
        // The progress bar stays visible until MusicStartEvent arrives.
        findViewById<ProgressBar>(R.id.progressbar).visibility = View.VISIBLE
        val s = mMusicBean?.mTitle ?: "Radio"

        setToolbar(s)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(
                Intent(
                    this,
                    RadioService::class.java
                )
            )
        } else {
            startService(
                Intent(
                    this,
                    RadioService::class.java
                )
            )
        }
        // show an interstitial about half of the time
        if (Random().nextInt(100) + 1 <= 50) {
            // nextInt(100)+1 ranges from 1 to 100, and values 1 to 50 show the interstitial.
            val mInterstitialAd = AdmobInterstitial.getInstance(this)
            mInterstitialAd!!.showInterstitialNow()
        }
    }
    /**
     * Lets other components request next or previous through RadioPlayNextEvent without holding a
     * reference to this activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeMusic2(radioPlayNextEvent: RadioPlayNextEvent) {
        changeMusic(radioPlayNextEvent.isNext)
    }
    /**
     * The notification events only swap the icon and leave isPlaying unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notificationPause(notificationPauseEvent: NotificationPauseEvent?) {
        findViewById<ImageView>(R.id.iv_play_pause).setImageResource(R.drawable.radio_icon_play_play)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notificationPlay(notificationPlayEvent: NotificationPlayEvent?) {
        findViewById<ImageView>(R.id.iv_play_pause).setImageResource(R.drawable.radio_icon_play_pause)
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    /**
     * A RadioStopEvent closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun radioStop(event: RadioStopEvent?) {
        finish()
    }

    /**
     * Called on every station change, so the toolbar, the back listener, the title and the artwork
     * are all set again each time.
     */
    fun setToolbar(title:String?) {
        val toolbar = findViewById<Toolbar>(R.id.toolbar);
        setSupportActionBar(toolbar)
        findViewById<ImageView>(R.id.tv_radio_play_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        val titleTxt = findViewById<TextView>(R.id.tv_title)
        titleTxt.text = title

        var artWork = mMusicBean?.mThumbnails ?: ""
        // Only thumbnails whose text contains "http" are fetched, and enqueue runs the callback on
        // an OkHttp worker thread, not the main thread.
        if (artWork.contains("http")) {
            val client = OkHttpClient()
            val request: Request = Request.Builder().url(artWork).build()
            val call = client.newCall(request)
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {

                }

                @Throws(IOException::class)
                override fun onResponse(call: Call, response: Response) {
                    try {
                        // A failed response is ignored, and any exception thrown below is
                        // swallowed by the catch.
                        if (!response.isSuccessful) {
                            return
                        }
                        val responseBody = response.body
                        if (responseBody != null) {
                            val `is` = responseBody.byteStream()
                            val opts = BitmapFactory.Options()
                            // An inSampleSize of 2 decodes the image at half width and half height
                            // to reduce memory.
                            opts.inSampleSize = 2
                            val bitmap = BitmapFactory.decodeStream(`is`, null, opts)
                            if (bitmap != null) {
                                //blur bitmap
                                val width = bitmap.width
                                val height = bitmap.height
                                // The blur source is the centre half of the image: a 400x300
                                // decode gives a 200x150 crop starting at (100, 75).
                                val fromWidth = width / 2
                                val fromHeight = height / 2
                                val fromX = (width - fromWidth) / 2
                                val fromY = (height - fromHeight) / 2
                                val fromBitmap = Bitmap.createBitmap(bitmap, fromX, fromY, fromWidth, fromHeight)
                                // Blurring and darkening with a gray MULTIPLY filter happen on the
                                // OkHttp thread.
                                val blurBitmap = Utils.blur(this@RadioPlayingActivity, fromBitmap)
                                val drawable = BitmapDrawable(resources, blurBitmap)
                                drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY)
                                if (!isFinishing) {
                                }
                            }
                        } else {
                            throw NullPointerException()
                        }
                    } catch (e: java.lang.Exception) {
                    }
                }
            })
        }
        // The rounded artwork loads on every call, whether or not the fetch above ran.
        ImageUtil.loadImageWithRoundedCorner(mContext, artWork, findViewById<ImageView>(R.id.imageView2))
    }

    /**
     * Playback has actually started: sets the shared isPlaying flag, hides the progress bar and
     * shows the pause icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun startPlayingSong(startMusicEvent: MusicStartEvent?) {
        mPlayerQueueManager!!.isPlaying = true
        findViewById<ProgressBar>(R.id.progressbar).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_play_pause).setImageResource(R.drawable.radio_icon_play_pause)
    }
}
