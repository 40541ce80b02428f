/*
 * True only when the lookup returns a non-empty list; a null DAO or null list gives false.
 */
package com.selreto.module_database.module

suspend fun DBHelper.queryFavoriteRadio(videoId: String): Boolean {
    val list = favoriteRadioDao?.queryFavoriteRadioByID(videoId)
    return !list.isNullOrEmpty()
}
