/*
 * Holds shared constants: folder type strings, play-history type codes, folder state codes,
 * thumbnail source codes and the favorites folder name.
 */
package com.selreto.module_database.module

object DBUtils {
    // 文件夹类型
    const val FOLDER_TYPE_NET = "net"
    const val FOLDER_TYPE_USER = "user"
    const val FOLDER_TYPE_HISTORY = "history"
    const val FOLDER_TYPE_FAVORITE = "favorite"
    // 播放历史类型
    const val HISTORY_TYPE_MUSIC = 1
    const val HISTORY_TYPE_RADIO = 2
    /**
     * Movie and TV reuse the values 1 and 2 that music and radio also use.
     */
    const val HISTORY_TYPE_MOVIE = 1
    const val HISTORY_TYPE_TV = 2
    // 不同状态文件夹
    const val TYPE_MY = 1
    const val TYPE_ADD = 2
    // 图片类型
    const val THUMB_LOCAL = 0
    const val THUMB_URL = 1
    // 文件夹名称
    const val NAME_FAVORITE = "Favorites ♥"
}
