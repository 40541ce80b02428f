package com.selreto.module_localmusic

import android.content.ContentUris
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.selreto.crazymusic.R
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

    /**
     * The media store's cover of the album.
     */
    fun getSongImageUri(albumId: Long): Uri = ContentUris.withAppendedId(albumArtUri, albumId)

    /**
     * The song's cover: the album's, else the one stored with the song; small gives a quarter-size
     * image. Without either, the default cover when allowDefault, else null.
     */
    fun getArtwork(context: Context, songId: Long, albumId: Long, allowDefault: Boolean, small: Boolean): Bitmap? {
        val options = BitmapFactory.Options().apply { if (small) inSampleSize = 4 }
        for (uri in listOf(getSongImageUri(albumId), Uri.parse("content://media/external/audio/media/$songId/albumart"))) {
            try {
                context.contentResolver.openInputStream(uri)?.use { input ->
                    BitmapFactory.decodeStream(input, null, options)?.let { return it }
                }
            } catch (e: Exception) {
                // no cover at this address
            }
        }
        return if (allowDefault) BitmapFactory.decodeResource(context.resources, R.drawable.new_album_large, options) else null
    }
}
