/*
 * Passes ifLiked's result for playlistId through unchanged; null when the DAO is null.
 */
package com.selreto.module_database.module

suspend fun DBHelper.queryFavoritePlaylist(playlistId: String): Int? =
    folderDao?.ifLiked(playlistId)
