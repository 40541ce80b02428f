/*
 * Runs when NotiManager's ten-hour alarm fires. When the BASE_KEY7 preference is on, and a missing
 * key counts as on, it posts a notification and arms the next alarm, so the cycle repeats.
 */
package com.selreto.module_ui.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class MusicUpdateReceiver:BroadcastReceiver() {

    private val APP_BASEINFO="app_baseinfo"
    private val BASE_KEY7: String = "BASE_KEY7"
    private val BASE_KEY7_TRUE=true


    override fun onReceive(context: Context, intent: Intent) {
        val baseInfo = context.getSharedPreferences(APP_BASEINFO,Context.MODE_PRIVATE)
        val value = baseInfo!!.getBoolean(BASE_KEY7,BASE_KEY7_TRUE)
        // When the preference is off, no alarm is re-armed, so these notifications stop until
        // BootReceiver runs again.
        if (value){
            NotiManager.createNotification(context)
            NotiManager.createScheduleNotification(context)

        }
    }

}
