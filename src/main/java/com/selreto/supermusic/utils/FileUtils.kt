package com.selreto.supermusic.utils

import android.app.Activity

import com.selreto.supermusic.TxtCache

object FileUtils {

    /**
     * The cached text when it was written less than days days ago, else "".
     */
    fun getTxtSomeDay(name: String, activity: Activity, days: Int): String =
        TxtCache.getTxtSomeDay(name, activity, days) ?: ""
}
