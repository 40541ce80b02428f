/*
 * Deletes the folder for a playlist id on the IO dispatcher; returns null when folderDao is null.
 */
package com.selreto.module_database.module

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun deletePlaylist(playlistId:String) = withContext(Dispatchers.IO) {
    DBHelper.folderDao?.deleteFolderByPlayID(playlistId)
}
