/*
 * True only when the name lookup returns a non-empty list; a null DAO or null list gives false.
 */
package com.selreto.module_database.module

suspend fun DBHelper.queryFavoriteSingerByName(name: String): Boolean {
    val list = favoriteSingerDao?.queryFavoriteSingerByName(name)
    return !list.isNullOrEmpty()
}
