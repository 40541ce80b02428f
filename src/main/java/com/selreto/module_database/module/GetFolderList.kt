/*
 * Reads the folder list for a type string on the IO dispatcher; returns null without folderDao.
 */
package com.selreto.module_database.module

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 *  按文件夹类型取得列表
 */
suspend fun getFolderList(type:String) = withContext(Dispatchers.IO) {
    DBHelper.folderDao?.getFolderList(type)
}
