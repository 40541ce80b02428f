package com.selreto.supermusic.utils

import android.app.Activity

import com.selreto.supermusic.R

object FileUtils {

    /**
     * The cached text when it was written less than days days ago, else "".
     */
    fun getTxtSomeDay(name: String, activity: Activity, days: Int): String =
        R.layout.getTxtSomeDay(name, activity, days) ?: ""
}
