/*
 * Sends previous- and next-track requests as PlayPreviousEvent and PlayNextEvent on EventBus. The
 * constructor is private, so only the two shared instances, PREVIOUS and NEXT, exist.
 */
package com.selreto.module_player.LocalPlayer

import android.view.View

import com.selreto.module_player.LocalPlayer.bus.PlayNextEvent
import com.selreto.module_player.LocalPlayer.bus.PlayPreviousEvent

import org.greenrobot.eventbus.EventBus

class PlaybackClickListener
/**
 * 上一首下一首
 *
 * @param id 0 pre 1 next
 */
private constructor(private val id: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (id) {
            0 -> //发送信号
                EventBus.getDefault().post(PlayPreviousEvent())
            1 -> EventBus.getDefault().post(PlayNextEvent())
            else -> throw NullPointerException()
        }
    }

    companion object {
        @JvmField
        val PREVIOUS = PlaybackClickListener(0)
        @JvmField
        val NEXT = PlaybackClickListener(1)
    }
}
