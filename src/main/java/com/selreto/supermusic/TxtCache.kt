package com.selreto.supermusic

import android.app.Activity
import android.os.Environment
import java.io.File

/**
 * The text cache that lists are kept in, one "<name>.txt" file each in the app's external cache
 * folder (the internal one when external storage is unmounted and removable).
 */
object TxtCache {
    private const val DAY_MILLIS = 24 * 60 * 60 * 1000L

    /**
     * Writes beside the file under this thread's own name, then renames it over the file, so
     * that a reader finds the old text or the whole new one.
     */
    fun writeTxt(content: String, name: String, activity: Activity) {
        val file = cacheFile(name, activity)
        File(file.path + "." + Thread.currentThread().id).apply { writeText(content) }.renameTo(file)
    }

    /**
     * The first run of digits in s, or "" when it has none: "Episode 12/24" gives "12".
     */
    fun getNumbers(s: String): String = Regex("\\d+").find(s)?.value ?: ""

    /**
     * The cached text when it was written less than days days ago, else null.
     */
    fun getTxtSomeDay(name: String, activity: Activity, days: Int): String? =
        getTxtSince(name, activity, System.currentTimeMillis() - days * DAY_MILLIS)

    /**
     * The cached text when it was written after since (epoch milliseconds), else null.
     */
    fun getTxtSince(name: String, activity: Activity, since: Long): String? {
        val file = cacheFile(name, activity)
        return if (file.exists() && file.lastModified() > since) file.readText() else null
    }

    private fun cacheFile(name: String, activity: Activity): File {
        val dir = if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()
            && Environment.isExternalStorageRemovable()
        ) activity.cacheDir else activity.externalCacheDir!!
        return File(dir, "$name.txt")
    }
}

/**
 * Caches this text under name (see TxtCache.writeTxt).
 */
fun String.writeTxt(name: String, activity: Activity) = TxtCache.writeTxt(this, name, activity)
