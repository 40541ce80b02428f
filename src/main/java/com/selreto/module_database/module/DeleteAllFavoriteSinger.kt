/*
 * Calls deleteAll on DBHelper.favoriteSingerDao; the call is skipped when that DAO is null.
 */
package com.selreto.module_database.module

suspend fun deleteAllFavoriteSinger() {
    DBHelper.favoriteSingerDao?.deleteAll()
}
