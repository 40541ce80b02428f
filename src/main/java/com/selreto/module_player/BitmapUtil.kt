package com.selreto.module_player

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.view.WindowManager

import com.selreto.supermusic.utils.ImageUtil
import com.selreto.supermusic.utils.SuperSp

import java.io.InputStream

/**
 * The window type of the overlay views, and the bitmap decoding of the notifications' pictures.
 */
object BitmapUtil {

    /**
     * Window type for overlay views. From API 26 on it is always TYPE_APPLICATION_OVERLAY.
     * Below 26 it is TYPE_SYSTEM_ERROR only if isFromFacebook and LOCK_STATUS are both true;
     * LOCK_STATUS counts as true when unset. Otherwise it is TYPE_PHONE.
     */
    @JvmStatic
    fun type(): Int {
        if (SuperSp.isFromFacebook()) {
            val context = ImageUtil.getContext()
            val sharedPreferences = context.getSharedPreferences("LOCK_SCREEN", Context.MODE_PRIVATE)
            if (sharedPreferences.getBoolean("LOCK_STATUS", true)) {
                return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR
                } else {
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                }
            } else {
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else {
                    WindowManager.LayoutParams.TYPE_PHONE
                }
            }
        } else {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                WindowManager.LayoutParams.TYPE_PHONE
            }
        }
    }

    @JvmStatic
    fun decodeFile(ins: InputStream?): Bitmap? {
        try {
            val options = BitmapFactory.Options()
            // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha. A 1000x1000 image
            // takes 2 MB instead of 4 MB.
            options.inPreferredConfig = Bitmap.Config.RGB_565
            // A null result means the data could not be decoded, and thrown exceptions also
            // end as null. Callers must handle null.
            return BitmapFactory.decodeStream(ins, null, options)
        } catch (ignored: Exception) {
            // decoding failures yield null
        }
        return null
    }
}
