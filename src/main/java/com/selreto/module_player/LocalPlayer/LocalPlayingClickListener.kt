/*
 * Handles clicks on the playing screen's controls, with the action fixed by the id passed at
 * construction and one instance per button. It reads and writes the play-mode preference and
 * LocalQueueLab.sLocalQueueLab, and opens the equalizer screen or the playlist dialog. For
 * play/pause it posts PauseEvent or PlayingEvent on EventBus rather than driving the player
 * itself.
 */
package com.selreto.module_player.LocalPlayer

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.selreto.crazymusic.R
import com.selreto.module_player.LocalPlayer.bus.PauseEvent
import com.selreto.module_player.LocalPlayer.bus.PlayingEvent
import com.selreto.module_player.LocalPlayer.equalizer.EqActivity
import com.selreto.supermusic.showMessage

import java.util.Collections

import org.greenrobot.eventbus.EventBus

/**
 * id selects the action: 0 back, 1 equalizer, 2 play mode, 3 playlist, 4 play/pause. Any other id
 * throws on click.
 */
class LocalPlayingClickListener(private val id: Int, private val activity: LocalPlayingActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        when (id) {
            0 ->         //设置返回
                activity.finish()
            // Any failure shows the eq_error message instead of crashing.
            1 -> try {
                // The equalizer opens only while MODIFY_AUDIO_SETTINGS is granted. Otherwise, API
                // 23 and later request it with code 23, and older releases only log.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.MODIFY_AUDIO_SETTINGS) == PackageManager.PERMISSION_GRANTED) {
                    Log.e("LocalPlaying", " click eq")
                    activity.startActivity(Intent(activity,EqActivity::class.java))
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        try {
                            activity.requestPermissions(arrayOf(Manifest.permission.MODIFY_AUDIO_SETTINGS), 23)
                            Log.e("LocalPlaying", " SDK_INT >= Build")
                        } catch (e: Exception) {
                            Log.e("LocalPlaying", " SDK_INT >= Build e $e")
                        }
                    }
                    Log.e("LocalPlaying", " checkSelfPermission")
                }
            } catch (e: Exception) {
                Log.e("LocalPlaying", " Exception $e")
                activity.getString(R.string.eq_error).showMessage()
            }
            // Cycles the stored mode 1 → 2 → 3 → 1. With no stored value, the default of 1 makes
            // the first tap select 2, and a stored 3 becomes 4, which wraps to 1.
            2 -> {
                //shuffle eq mode value 1 2 3
                var mode = activity.getSharedPreferences("eq_mode", Context.MODE_PRIVATE)
                        .getInt("eq_mode_value", 1) + 1
                if (mode > 3) mode = 1
                //利用sp马上更新
                activity.getSharedPreferences("eq_mode", Context.MODE_PRIVATE)
                        .edit().putInt("eq_mode_value", mode).apply()
                if (mode == 1) {
                    //设置背景
                    activity.findViewById<ImageView>(R.id.play_mode).setImageResource(R.drawable.music_new_list_noloop)
                } else if (mode == 2) {
                    //设置背景
                    activity.findViewById<ImageView>(R.id.play_mode).setImageResource(R.drawable.music_new_btn_shuffle)
                } else {
                    activity.findViewById<ImageView>(R.id.play_mode).setImageResource(R.drawable.music_new_btn_music_loop)
                    //设置背景
                }
                // The shared queue is created lazily here too, and the mode is mirrored into it as
                // well.
                if (LocalQueueLab.sLocalQueueLab == null) {
                    LocalQueueLab.sLocalQueueLab = LocalQueueLab(null)
                }
                LocalQueueLab.sLocalQueueLab!!.playMode = mode
                if (mode == 2) {
                    // The queue list is shuffled in place when entering mode 2; switching to
                    // another mode keeps the shuffled order.
                    Collections.shuffle(LocalQueueLab.sLocalQueueLab!!.queues)
                }
            }
            3 ->
                //调用Dialog
                PlaylistDialog().show(activity.supportFragmentManager, "playlist_dialog")

            4 -> {
                // Nothing happens while the service has no player.
                LocalPlayingService.mMediaPlayer?.let {


                    // The icon changes at once to offer the opposite action, so pausing shows the
                    // play icon. The actual pause or resume is left to the subscribers of the
                    // posted event.
                    if (it.isPlaying) {
                        activity.findViewById<ImageView>(R.id.play).setImageResource(R.drawable.radio_icon_play_play)
                        EventBus.getDefault().post(PauseEvent())
                    } else {
                        activity.findViewById<ImageView>(R.id.play).setImageResource(R.drawable.radio_icon_play_pause)
                        EventBus.getDefault().post(PlayingEvent())
                    }
                }
            }
            else -> throw NullPointerException()
        }
    }

}
