package com.selreto.module_player.sleepdialog

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper

import androidx.core.app.NotificationCompat

import com.selreto.crazymusic.R
import com.selreto.module_player.bus.TimeStopEvent

import org.greenrobot.eventbus.EventBus

/**
 * Sleep timer: counts down the "sleep_time" extra (seconds) in the foreground, then tells the
 * players to stop (the radio and YouTube players listen to the module's TimeStopEvent, the local
 * player to its own) and ends.
 */
class SleepService : Service() {

    private val handler = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            remainingSeconds--
            if (remainingSeconds <= 0) {
                EventBus.getDefault().post(TimeStopEvent())
                EventBus.getDefault().post(com.selreto.module_player.LocalPlayer.bus.TimeStopEvent())
                stopSelf()
            } else {
                handler.postDelayed(this, 1000)
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW))
        }
        startForeground(NOTIFICATION_ID, NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.noti_music)
            .setContentTitle(getString(R.string.app_name))
            .build())
        handler.removeCallbacks(tick)
        remainingSeconds = intent?.getIntExtra("sleep_time", 0) ?: 0
        isRunning = true
        handler.postDelayed(tick, 1000)
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        handler.removeCallbacks(tick)
        isRunning = false
        remainingSeconds = 0
        super.onDestroy()
    }

    companion object {
        private const val NOTIFICATION_ID = 3003
        private const val CHANNEL_ID = "com.selreto.module_player.sleepdialog.SleepService"

        var remainingSeconds = 0
        var isRunning = false
    }
}
