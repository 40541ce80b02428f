/*
 * True when HasSave returns any nonzero value for videoId; a null DAO throws NullPointerException.
 */
package com.selreto.module_database.module

suspend fun DBHelper.queryFavoriteMusic(videoId: String): Boolean =
    (folderItemDao?.HasSave(videoId) ?: throw NullPointerException()) != 0
