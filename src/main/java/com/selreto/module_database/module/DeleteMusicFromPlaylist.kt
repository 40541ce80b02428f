/*
 * Passes the bean's mVideoId with f_id to folderItemDao.deleteMusic; nothing runs when the DAO is
 * null.
 */
package com.selreto.module_database.module

import com.selreto.module_database.module.module.MusicBean

suspend fun deleteMusicFromPlaylist(
    musicBean: MusicBean,
    f_id: Int
) {
    DBHelper.folderItemDao?.deleteMusic(musicBean.mVideoId, f_id)
}
