/*
 * Turns a music bean into a favorite-radio record and inserts it on the IO dispatcher.
 */
package com.selreto.module_database.module

import com.selreto.module_database.module.FavoriteRadio.FavoriteRadioBean
import com.selreto.module_database.module.module.MusicBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun insertFavoriteRadio(musicBean: MusicBean) = withContext(Dispatchers.IO) {
    val bean = FavoriteRadioBean()
    // When favoriteRadioDao is null, the conversion is skipped and the call returns null.
    DBHelper.favoriteRadioDao?.insert(bean convertBy musicBean)
}
