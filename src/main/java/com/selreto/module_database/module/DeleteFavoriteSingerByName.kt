/*
 * Forwards name to favoriteSingerDao.deleteFavoriteSingerByName; the call is skipped when that DAO
 * is null.
 */
package com.selreto.module_database.module

suspend fun deleteFavoriteSingerByName(name: String) {
    DBHelper.favoriteSingerDao?.deleteFavoriteSingerByName(name)
}
