/*
 * Runs the now-playing screen for a local song. It reads the current song and position from the
 * shared LocalQueueLab, creating that object when it is null. It then fills in title, singer, seek
 * bar and cover, starts LocalPlayingService, and paints a blurred, darkened crop of the album art
 * as the screen background. After that it follows playback through EventBus: sticky song-change
 * and play/pause events redraw the screen, time events move the seek bar, and a stop event closes
 * it. Releasing the seek bar posts the chosen position back, and the buttons are wired to
 * LocalPlayingClickListener and PlaybackClickListener.
 */
package com.selreto.module_player.LocalPlayer

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.bumptech.glide.request.transition.Transition
import com.selreto.crazymusic.R
import com.selreto.module_database.module.module.Song
import com.selreto.module_player.LocalPlayer.bus.NotificationPauseEvent
import com.selreto.module_player.LocalPlayer.bus.NotificationPlayEvent
import com.selreto.module_player.LocalPlayer.bus.SeekbarScrollEvent
import com.selreto.module_player.LocalPlayer.bus.SongChange
import com.selreto.module_player.LocalPlayer.bus.StopEvent
import com.selreto.module_player.LocalPlayer.bus.TimeEvent
import com.selreto.supermusic.base.BaseActivity
import com.selreto.module_localmusic.LocalMusicUtils
import com.selreto.module_localmusic.Utils.blur
import com.selreto.supermusic.utils.ImageUtil

import java.io.File
import java.io.IOException

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.audio.exceptions.CannotReadException
import org.jaudiotagger.audio.exceptions.InvalidAudioFrameException
import org.jaudiotagger.audio.exceptions.ReadOnlyFileException
import org.jaudiotagger.tag.TagException

class LocalPlayingActivity : BaseActivity() {
    /**
     * 当前播放的本地歌曲
     */
    @JvmField
    var currentSong: Song? = null
    /**
     * 加载图片背景
     */
    fun loadBackground(song: Song?) {
        // The artwork source depends on the extension: for .m4a files, jaudiotagger decodes the
        // artwork embedded in the tag, and any other path goes through LocalMusicUtils.getArtwork
        // with the song and album ids. A tag read error returns early. The outer catch swallows
        // everything else, including the NullPointerException from song?.id!! when song is null,
        // so on any failure the background stays as it was.
        try {
            val bitmap: Bitmap?
            if (song?.path?.endsWith(".m4a") == true) {
                try {
                    val file = AudioFileIO.read(File(song.path))
                    val albumArt = file.tag.firstArtwork
                    bitmap = if (albumArt != null) {
                        BitmapFactory.decodeByteArray(albumArt.binaryData, 0, albumArt.binaryData.size)
                    } else {
                        null
                    }
                } catch (e: CannotReadException) {
                    e.printStackTrace()
                    return
                } catch (e: IOException) {
                    e.printStackTrace()
                    return
                } catch (e: TagException) {
                    e.printStackTrace()
                    return
                } catch (e: ReadOnlyFileException) {
                    e.printStackTrace()
                    return
                } catch (e: InvalidAudioFrameException) {
                    e.printStackTrace()
                    return
                }
            } else {
                bitmap = LocalMusicUtils.getArtwork(this@LocalPlayingActivity, song?.id!!, song.albumId, false, false)
            }
            // A song without artwork also keeps the current background.
            if (bitmap == null) return
            //进行处理图片
            var image: Bitmap
            val width = bitmap.width
            val height = bitmap.height
            // Crops the middle half in each dimension. For an 800x600 bitmap the origin is (200,
            // 150) and the crop is 400x300, so the blur works on a quarter of the pixels.
            image = Bitmap.createBitmap(bitmap, (width - width / 2) / 2, (height - height / 2) / 2, width / 2, height / 2)
            image = blur(this@LocalPlayingActivity, image)
            val drawable: Drawable = BitmapDrawable(resources, image)
            // Multiplying by Color.GRAY scales every colour channel to about 53%, darkening the
            // blurred image behind the controls.
            drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY)
            //设置背景
            if (!isFinishing) {
                // View work has to happen on the UI thread. When loadBackground is already running
                // on it, as it does from onCreate and onSongChange, the block runs at once.
                runOnUiThread {
                    // The swap starts 300 ms later, unless the screen is gone by then, and then
                    // cross-fades over another 300 ms.
                    findViewById<ConstraintLayout>(R.id.root_layout).postDelayed({
                        // Glide refuses to start a load for a destroyed activity, so a screen
                        // closed during the delay must be skipped here.
                        if (isDestroyed) return@postDelayed
                        val factory = DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()
                        Glide.with(this@LocalPlayingActivity)
                                .load(drawable)
                                .transition(DrawableTransitionOptions.with(factory))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(object : SimpleTarget<Drawable>() {
                                    // The result is assigned by hand to the root layout's
                                    // background, because the target is a layout rather than an
                                    // ImageView.
                                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                        findViewById<ConstraintLayout>(R.id.root_layout).background = resource
                                    }
                                })
                    }, 300)
                }
            }
        } catch (e: Exception) {
            return
        }
    }

    /**
     * 显示播放状态
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun notificationPause(event: NotificationPauseEvent?) {
        // Because this subscriber is sticky, the last pause event is delivered as soon as the
        // activity registers, so a reopened screen shows the play icon without waiting for a new
        // event.
        findViewById<ImageView>(R.id.play).setImageResource(R.drawable.radio_icon_play_play)
    }

    /**
     * The pause icon signals that playback is running; sticky delivery restores it on registration
     * in the same way.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun notificationPlay(event: NotificationPlayEvent?) {
        findViewById<ImageView>(R.id.play).setImageResource(R.drawable.radio_icon_play_pause)
    }

    /**
     * The layout must be set before EventBus.register, because sticky main-thread subscribers can
     * be called during register and they look up views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.local_playing_main)
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) //需要设置这个flag contentView才能延伸到状态栏
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(LocalPlayingClickListener(0, this))
        // From here on, sticky SongChange, NotificationPauseEvent and NotificationPlayEvent may be
        // delivered before the rest of onCreate has run.
        EventBus.getDefault().register(this)
        // LocalQueueLab.sLocalQueueLab is shared state. It is created with a null argument
        // whenever no instance exists yet, and the same guard is repeated before each later
        // access.
        if (LocalQueueLab.sLocalQueueLab == null) {
            LocalQueueLab.sLocalQueueLab = LocalQueueLab(null)
        }
        val localQueueLab = LocalQueueLab.sLocalQueueLab
        currentSong = localQueueLab!!.currentSong
        // This call comes before the null check. With no current song, loadBackground fails inside
        // its own catch and returns, leaving the layout background.
        loadBackground(currentSong)
        // With no song nothing else is set up: the service is not started, and only the back
        // button has a listener.
        if (currentSong == null) return
        // From API 26 the service is started as a foreground service; older releases use a plain
        // startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(Intent(this, LocalPlayingService::class.java))
        } else {
            this.startService(Intent(this, LocalPlayingService::class.java))
        }
        //显示歌名
        findViewById<TextView>(R.id.song_title).text = currentSong!!.name
        // A TextView marquee only scrolls while the view is selected, so this lets a long title
        // move when the layout uses marquee ellipsizing.
        findViewById<TextView>(R.id.song_title).isSelected = true
        //显示歌手
        findViewById<TextView>(R.id.song_singer).text = currentSong!!.singer
        //设置进度条
        findViewById<AppCompatSeekBar>(R.id.seekbar).max = currentSong!!.duration
        //加载图片图片
        if (currentSong!!.path?.endsWith(".m4a") == true) {
            try {
                val file = AudioFileIO.read(File(currentSong!!.path))
                val albumArt = file.tag.firstArtwork
                if (albumArt != null) {
                    ImageUtil.loadImage(this, albumArt.binaryData, findViewById<ImageView>(R.id.iv_cover))
                }
            } catch (e: CannotReadException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: TagException) {
                e.printStackTrace()
            } catch (e: ReadOnlyFileException) {
                e.printStackTrace()
            } catch (e: InvalidAudioFrameException) {
                e.printStackTrace()
            }
        } else {
            ImageUtil.loadImage(this, LocalMusicUtils.getSongImageUri(currentSong!!.albumId), findViewById<ImageView>(R.id.iv_cover))
        }
        //进度条显示进行
        if (LocalQueueLab.sLocalQueueLab == null) {
            LocalQueueLab.sLocalQueueLab = LocalQueueLab(null)
        }
        val timeCurrent = LocalQueueLab.sLocalQueueLab!!.timeCurrent
        findViewById<AppCompatSeekBar>(R.id.seekbar).progress = timeCurrent
        //显示当前播放的进度
        findViewById<TextView>(R.id.duration_start).text = formatDuration(timeCurrent / 1000)
        if (LocalQueueLab.sLocalQueueLab == null) {
            LocalQueueLab.sLocalQueueLab = LocalQueueLab(null)
        }
        findViewById<TextView>(R.id.duration_end).text = (formatDuration(LocalQueueLab.sLocalQueueLab!!.currentSong!!.duration / 1000))
        findViewById<AppCompatSeekBar>(R.id.seekbar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // This fires for both dragging and programmatic progress changes, so the start label
            // also follows the updates from onTimeEvent.
            override fun onProgressChanged(seekbarParameter: SeekBar, progress: Int, fromUser: Boolean) {
                findViewById<TextView>(R.id.duration_start).text = (formatDuration(progress / 1000))
            }

            override fun onStartTrackingTouch(seekbarParameter: SeekBar) {}
            // The new position is sent only when the finger lifts, as a millisecond value, so
            // dragging does not seek repeatedly.
            override fun onStopTrackingTouch(seekbarParameter: SeekBar) {
                EventBus.getDefault().post(SeekbarScrollEvent(seekbarParameter.progress))
            }
        })
        // The int ids select the action inside LocalPlayingClickListener.
        findViewById<ImageView>(R.id.iv_eq).setOnClickListener(LocalPlayingClickListener(1, this))
        findViewById<ImageView>(R.id.play_mode).setOnClickListener(LocalPlayingClickListener(2, this))
        findViewById<ImageView>(R.id.iv_playlist).setOnClickListener(LocalPlayingClickListener(3, this))
        findViewById<ImageView>(R.id.play).setOnClickListener(LocalPlayingClickListener(4, this))
        // Previous and next share the two singleton listeners, which only post bus events.
        findViewById<ImageView>(R.id.previous).setOnClickListener(PlaybackClickListener.PREVIOUS)
        findViewById<ImageView>(R.id.next).setOnClickListener(PlaybackClickListener.NEXT)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops further bus calls into this finished activity and its views.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Both icons are refreshed because playback and play mode can change while the screen is
     * hidden. The play icon follows LocalPlayingService.isPlaying. The mode is read from the same
     * preference that LocalPlayingClickListener writes, defaulting to 1.
     */
    override fun onResume() { //显示播放状态
        super.onResume()
        if (LocalPlayingService.isPlaying) findViewById<ImageView?>(R.id.play)?.setImageResource(R.drawable.radio_icon_play_pause) else findViewById<ImageView?>(R.id.play)?.setImageResource(R.drawable.radio_icon_play_play)
        //播放模式
        when (getSharedPreferences("eq_mode", MODE_PRIVATE)
                .getInt("eq_mode_value", 1)) {
            // Stored values cycle through 1, 2 and 3; 3 and any unexpected value show the loop
            // icon.
            1 -> //列表重复
                findViewById<ImageView?>(R.id.play_mode)?.setImageResource(R.drawable.music_new_list_noloop)
            2 -> //shuffle
                findViewById<ImageView?>(R.id.play_mode)?.setImageResource(R.drawable.music_new_btn_shuffle)
            else -> findViewById<ImageView?>(R.id.play_mode)?.setImageResource(R.drawable.music_new_btn_music_loop)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onSongChange(songChange: SongChange) {
        if (LocalQueueLab.sLocalQueueLab == null) {
            LocalQueueLab.sLocalQueueLab = LocalQueueLab(null)
        }
        val localQueueLab = LocalQueueLab.sLocalQueueLab
        currentSong = localQueueLab!!.currentSong
        findViewById<TextView>(R.id.song_title).text = currentSong!!.name
        findViewById<TextView>(R.id.song_singer).text = currentSong!!.singer
        loadBackground(currentSong)
        if (currentSong!!.path?.endsWith(".m4a") == true) {
            try {
                val file = AudioFileIO.read(File(currentSong!!.path))
                val albumArt = file.tag.firstArtwork
                if (albumArt != null) {
                    ImageUtil.loadImage(this, albumArt.binaryData, findViewById<ImageView>(R.id.iv_cover))
                }
            } catch (e: CannotReadException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: TagException) {
                e.printStackTrace()
            } catch (e: ReadOnlyFileException) {
                e.printStackTrace()
            } catch (e: InvalidAudioFrameException) {
                e.printStackTrace()
            }
        } else {
            ImageUtil.loadImage(this, LocalMusicUtils.getSongImageUri(currentSong!!.albumId), findViewById<ImageView>(R.id.iv_cover))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeEvent(timeEvent: TimeEvent) {
        var current = 0
        var duration = 0
        try {
            current = timeEvent.current.toInt()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
        try {
            duration = timeEvent.total.toInt()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
        //设置当前进行
        if (findViewById<TextView>(R.id.duration_end).text != formatDuration(duration / 1000)) {
            findViewById<TextView>(R.id.duration_end).text = formatDuration(duration / 1000)
        }
        if (findViewById<AppCompatSeekBar>(R.id.seekbar).max != duration) {
            findViewById<AppCompatSeekBar>(R.id.seekbar).max = duration
        }
        // Setting the progress triggers onProgressChanged, which keeps the start label in step.
        findViewById<AppCompatSeekBar>(R.id.seekbar).progress = current
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun stopService(stopEvent: StopEvent?) {
        // A stop event closes the screen.
        finish()
    }

    companion object {
        /**
         * 格式化时长（秒）
         */
        @JvmStatic
        fun formatDuration(i: Int): String {
            // Takes seconds. Hours come from i / 3600, minutes from i / 60 % 60 and seconds from i
            // % 60. For 215 the hour count is 0, giving "03:35". For 3725 it gives 1, 2 and 5,
            // which formats as " 1:02:05", because %2d pads the hour with a space rather than a
            // zero.
            val formatter: String
            var sec = i
            sec /= 60
            val hours = sec / 60
            val mins = sec % 60
            val secs = i % 60
            formatter = if (hours == 0) {
                String.format("%02d:%02d", mins, secs)
            } else {
                String.format("%2d:%02d:%02d", hours, mins, secs)
            }
            return formatter
        }
    }
}
