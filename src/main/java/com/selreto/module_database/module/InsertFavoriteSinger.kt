/*
 * Turns a singer bean into a favorite-singer record and inserts it on the IO dispatcher.
 */
package com.selreto.module_database.module

import com.selreto.module_database.module.FavoriteSinger.FavoriteSingerBean
import com.selreto.module_database.module.module.SingerBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun insertFavoriteSinger(singerBean: SingerBean) = withContext(Dispatchers.IO) {
    val bean = FavoriteSingerBean()
    // When favoriteSingerDao is null, the conversion is skipped and the call returns null.
    DBHelper.favoriteSingerDao?.insert(bean convertBy singerBean)
}
