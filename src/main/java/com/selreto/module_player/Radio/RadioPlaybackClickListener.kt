/*
 * One listener class serves three radio-screen buttons, chosen by the branch number given at
 * construction. Branch 0 toggles playback, and branches 1 and 2 call changeMusic with true and
 * false. A toggle flips the queue manager's isPlaying flag, swaps the iv_play_pause icon and posts
 * a PauseEvent or PlayingEvent on the default EventBus.
 */
package com.selreto.module_player.Radio

import android.view.View
import android.widget.ImageView
import com.selreto.crazymusic.R
import com.selreto.module_player.Radio.Event.PauseEvent
import com.selreto.module_player.Radio.Event.PlayingEvent
import org.greenrobot.eventbus.EventBus

class RadioPlaybackClickListener(private val branch: Int, private val activity: RadioPlayingActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        when(branch) {
            0 -> { // play or pause
                // The !! throws if the activity's queue manager has not been set before the click.
                val mQueue = activity.mPlayerQueueManager!!
                if (mQueue.isPlaying) {
                    mQueue.isPlaying = false
                    activity.findViewById<ImageView>(R.id.iv_play_pause)
                        .setImageResource(R.drawable.radio_icon_play_play)
                    EventBus.getDefault().post(PauseEvent())
                } else {
                    mQueue.isPlaying = true
                    activity.findViewById<ImageView>(R.id.iv_play_pause)
                        .setImageResource(R.drawable.radio_icon_play_pause)
                    EventBus.getDefault().post(PlayingEvent())
                }
            }
            1 -> activity.changeMusic(true)
            2 -> activity.changeMusic(false)
        }
    }
}
