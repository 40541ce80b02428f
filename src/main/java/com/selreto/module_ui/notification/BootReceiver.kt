/*
 * On any broadcast it receives, posts one song notification and schedules the next one about ten
 * hours later.
 */
package com.selreto.module_ui.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class BootReceiver:BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        NotiManager.createNotification(context)
        NotiManager.createScheduleNotification(context)
    }
}
