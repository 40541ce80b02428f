/*
 * Forwards videoId to favoriteRadioDao.deleteFavoriteRadioByID; the call is skipped when that DAO
 * is null.
 */
package com.selreto.module_database.module

suspend fun deleteFavoriteRadio(videoId: String) {
    DBHelper.favoriteRadioDao?.deleteFavoriteRadioByID(videoId)
}
