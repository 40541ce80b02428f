/*
 * Returns the DAO's result for the music's mVideoId unchanged, or null when the DAO is null.
 */
package com.selreto.module_database.module

import com.selreto.module_database.module.module.MusicBean

suspend fun DBHelper.musicInPlaylist(musicBean: MusicBean): Int? =
    playHistoryDao?.isRepeated(musicBean.mVideoId)
