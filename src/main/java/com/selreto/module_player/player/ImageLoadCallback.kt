/*
 * Decodes an image fetched over OkHttp into a bitmap, puts it into the thumbnail of both the large
 * and small notification views, then re-posts the service's notification so the new image appears.
 */
package com.selreto.module_player.player

import com.selreto.crazymusic.R
import com.selreto.module_player.BitmapUtil
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class ImageLoadCallback(private val ytService: YTService) : Callback {
    /**
     * Failures are ignored, so the notification keeps its previous thumbnail.
     */
    override fun onFailure(call: Call, e: IOException) {

    }

    override fun onResponse(call: Call, response: Response) {
        try {
            // A non-2xx response also leaves the thumbnail unchanged.
            if (!response.isSuccessful) {
                return
            }

            val `in` = response.body!!.byteStream()
            val bitmap = BitmapUtil.decodeFile(`in`)

            ytService.mNBigView!!.setImageViewBitmap(R.id.thumbnail, bitmap)
            ytService.mNSmallView!!.setImageViewBitmap(R.id.thumbnail, bitmap)
            // Reusing the id replaces the shown notification instead of adding another.
            ytService.mNotificationManager!!.notify(YTService.NOTIFICATION_ID, ytService.mNotification)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
