package com.selreto.module_player.videoplayer.exosubtitle

import android.content.Context
import android.util.AttributeSet

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/**
 * The detail screen's player view.
 */
class GSYExoSubTitleVideoView(context: Context, attrs: AttributeSet?) : StandardGSYVideoPlayer(context, attrs) {

    /**
     * Stops what plays, so the next episode starts from its beginning.
     */
    fun resetProgressAndTime() {
        setUp(url, false, title)
    }
}
