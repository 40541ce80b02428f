package com.selreto.module_localmusic

import android.net.Uri
import com.selreto.module_database.module.module.Song

/**
 * The scan writes each row's fields here before copying them into a Song; list holds the kept
 * songs of the last scan.
 */
object LocalMusicUtils {
    var name //歌曲名字
            : String? = null
    var singer //演唱者
            : String? = null
    var path //歌曲路径
            : String? = null
    var id: Long = 0
    var size: Long = 0
    var duration //歌曲的长度
            = 0
    var albumId: Long = 0
    var albumName: String? = null
    @JvmField
    var list: MutableList<Song>? = null
    //专辑封面的内容地址
    private val albumArtUri: Uri = Uri.parse("content://media/external/audio/albumart")
}
