package com.selreto.module_player.player

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import com.selreto.module_player.bus.PowerEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Battery saver: a black, full-screen, dimmed screen while the song goes on in the mini-player. A
 * touch on the mini-player (PowerEvent) ends it.
 */
class BlackgroundActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.attributes = window.attributes.apply { screenBrightness = 0.01f }
        setContentView(View(this).apply { setBackgroundColor(Color.BLACK) })
        YTService.POWER_MODE = true
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPowerEvent(event: PowerEvent) {
        finish()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        YTService.POWER_MODE = false
        super.onDestroy()
    }
}
