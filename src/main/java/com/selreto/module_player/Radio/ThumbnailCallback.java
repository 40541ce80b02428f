/*
 * Completes the thumbnail download that RadioService.updateNotification enqueues. A successful
 * response body is decoded to a Bitmap and placed in the thumbnail slot of both notification
 * layouts. Notification 909 is then posted again so the image appears.
 */
package com.selreto.module_player.Radio;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selreto.crazymusic.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ThumbnailCallback implements Callback {

    private final RadioService radioService;

    public ThumbnailCallback (RadioService radioService) {
        this.radioService = radioService;
    }

    /**
     * A failed download leaves the notification as it was.
     */
    @Override
    public void onFailure(Call call, IOException e) {

    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            if (response.isSuccessful()) {
                Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                this.radioService.mNBigView.setImageViewBitmap(R.id.thumbnail, bitmap);
                this.radioService.mNSmallView.setImageViewBitmap(R.id.thumbnail, bitmap);
                this.radioService.mNotificationManager.notify(909, this.radioService.mNotification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
