package com.selreto.module_player.videoplayer.exosubtitle

import android.content.Context

/**
 * The players' manager; the detail screen's player never opens a window of its own.
 */
object GSYExoSubTitleVideoManager {

    /**
     * Closes a player's full-screen window and answers true when one was open: never, here.
     */
    @JvmStatic
    fun backFromWindowFull(context: Context): Boolean = false
}
