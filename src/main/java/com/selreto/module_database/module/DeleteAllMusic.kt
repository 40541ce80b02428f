/*
 * Forwards the bean's mVideoId to folderItemDao.deleteAllMusic; nothing runs when the DAO is null.
 */
package com.selreto.module_database.module

import com.selreto.module_database.module.module.MusicBean

suspend fun deleteAllMusic(musicBean: MusicBean) {
    DBHelper.folderItemDao?.deleteAllMusic(musicBean.mVideoId)
}
