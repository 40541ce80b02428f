/*
 * Reads and writes player settings in private SharedPreferences; the two methods use different
 * files and keys, so neither reads what the other writes.
 */
package com.selreto.module_player

import android.content.Context

object PlayerSuperSp {

    @JvmStatic
    fun getSmallPlayerSize(context: Context): Int {
        return context
                .getSharedPreferences("SP_SMALL_PLAYER_FILE", Context.MODE_PRIVATE)
                .getInt("SP_SMALL_PLAYER_SIZE", 11 * 1024)
    }

    @JvmStatic
    fun setWarningDialog(context: Context, notShow: Boolean) {
        context
                .getSharedPreferences("waning_dialog", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("not_show", notShow)
                .apply()
    }

}
