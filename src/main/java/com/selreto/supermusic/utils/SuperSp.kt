/*
 * Reads boolean flags from the "app_baseinfo" preferences; each flag is false when unset.
 */
package com.selreto.supermusic.utils

import android.content.Context

object SuperSp {


    /**
     * 是否是来自facebook
     */
    fun isFromFacebook(): Boolean {
        // Uses ImageUtil's context, while isDownloadEnable takes the caller's context; both read
        // the same preferences file.
        val sp = ImageUtil.getContext().getSharedPreferences("app_baseinfo", Context.MODE_PRIVATE)
        return sp.getBoolean("BASE_KEY2", false)
    }



    /**
     * determine is download music
     */
    fun isDownloadEnable(context: Context):Boolean{
        val sp = context.getSharedPreferences("app_baseinfo", Context.MODE_PRIVATE)
        return sp.getBoolean("BASE_KEY3", false)


    }
}
