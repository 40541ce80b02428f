/*
 * Scans the device's external audio through MediaStore and publishes the songs, grouped by folder
 * name and by singer, through LiveData. requestLocalMusic runs the scan on the IO dispatcher while
 * holding the LocalMusicUtils lock. It keeps rows larger than 800000 bytes, builds both maps and
 * their sorted row lists, then posts all five values from the main thread. getSinger and getFolder
 * pair each row list with the matching map read from this repository, so each map must be posted
 * before its list. Nothing is published until requestLocalMusic is called.
 */
package com.selreto.module_localmusic

import android.provider.MediaStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.selreto.module_database.module.module.Song
import com.selreto.module_localmusic.module.SongListResult
import com.selreto.module_localmusic.module.TempItem
import com.selreto.supermusic.utils.ImageUtil
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LocalMusicRepository {
    //利用这一个类作为数据的处理
    //获取手机内部存储的音乐
    var mSongList = MutableLiveData<List<Song>>() //存放媒体资源封装的歌曲的列表
    var mFoldersList = MutableLiveData<List<TempItem>>() //存放媒体资源封装的歌曲的文件夹名字的列表
    /**
     * One row per singer: the singer name and a count text such as "3 songs", sorted by name.
     */
    var mArtistsList = MutableLiveData<List<TempItem>>()
    /**
     * The key is only the song file's parent folder name, so songs in "/a/Music" and "/b/Music"
     * share the key "Music"; each list keeps title order.
     */
    var mFolderMap = MutableLiveData<Map<String, ArrayList<Song>>>()
    /**
     * The key is the singer, or "" for songs without one; each list keeps title order.
     */
    var mArtistMap = MutableLiveData<Map<String, ArrayList<Song>>>()

    //取歌曲所在文件夹的名字，失败时返回原路径
    private fun splitPath(path: String): String {
        // Example: "/sdcard/Music/a.mp3" gives "Music"; a path with no parent, such as "", makes
        // parentFile null, the access throws, and the path is returned unchanged.
        var folderName = path
        try {
            folderName = File(path).parentFile.name
        } catch (e: Exception) {
        }
        return folderName
    }

    fun requestLocalMusic() { //加载手机内部存储的音乐文件
        var arrayList: MutableList<Song> = ArrayList()
        var foldersList: MutableList<TempItem> = ArrayList()
        var artistsList: MutableList<TempItem> = ArrayList()
        var folderMap: MutableMap<String, ArrayList<Song>> = HashMap()
        var artistMap: MutableMap<String, ArrayList<Song>> = HashMap()
        // The coroutine starts on the main thread; withContext moves the scan to IO and resumes on
        // Main before the postValue calls.
        val coroutineScope = CoroutineScope(Dispatchers.Main)
        coroutineScope.launch {
            arrayList.clear()
            foldersList.clear()
            artistsList.clear()
            folderMap.clear()
            artistMap.clear()
            withContext(Dispatchers.IO) { synchronized(LocalMusicUtils) {
                // One scan at a time fills the shared list; observers get a copy of it, so a rescan
                // leaves what they already hold as it is.
                if (LocalMusicUtils.list == null) {
                    LocalMusicUtils.list = ArrayList()
                } else {
                    LocalMusicUtils.list!!.clear()
                }
                val context = ImageUtil.getContext()
                // With no projection or filter the query selects every column of every row;
                // ordering by TITLE_KEY puts the song list, and so every group, in title order.
                val cursor = context.contentResolver.query(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.TITLE_KEY) //获取到所有的音乐文件
                // A null cursor leaves the list empty, so every LiveData receives empty
                // collections.
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        val song = Song()
                        // The LocalMusicUtils fields serve as per-row scratch and are copied into
                        // the Song below; the lock keeps a second scan from overwriting them
                        // mid-row.
                        LocalMusicUtils.name =
                                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE))
                        LocalMusicUtils.id =
                                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID))
                        LocalMusicUtils.singer =
                                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST))
                        LocalMusicUtils.path =
                                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA))
                        LocalMusicUtils.duration =
                                cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION))
                        LocalMusicUtils.size =
                                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE))
                        LocalMusicUtils.albumId =
                                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID))
                        LocalMusicUtils.albumName =
                                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM))
                        song.name = LocalMusicUtils.name
                        // A null artist or path becomes "", so such songs group under the singer
                        // "" and, through splitPath, under the folder "".
                        song.singer = LocalMusicUtils.singer ?: ""
                        song.path = LocalMusicUtils.path ?: ""
                        song.duration = LocalMusicUtils.duration
                        song.size = LocalMusicUtils.size
                        song.id = LocalMusicUtils.id
                        song.albumId = LocalMusicUtils.albumId
                        song.albumName = LocalMusicUtils.albumName
                        // SIZE is in bytes: a file of exactly 800000 bytes is dropped, one of
                        // 800001 is kept.
                        if (LocalMusicUtils.size > 800000) {
                            LocalMusicUtils.list!!.add(song)
                        }
                    }
                }
                cursor?.close()
                arrayList = ArrayList(LocalMusicUtils.list!!)
                for (i in arrayList.indices) {
                    val tempSong = arrayList[i]
                    val folderName: String = splitPath(tempSong.path)
                    // The first song of a key starts its list and later ones append. Three songs
                    // under /sdcard/Music give folderMap["Music"] with three entries and the row
                    // ("Music", "3 songs", "/sdcard/Music").
                    var folderSongs = folderMap[folderName]
                    if (folderSongs == null) {
                        folderSongs = ArrayList()
                    }
                    folderSongs.add(tempSong)
                    folderMap[folderName] = folderSongs
                    var artistSongs = artistMap[tempSong.singer]
                    if (artistSongs == null) {
                        artistSongs = ArrayList()
                    }
                    artistSongs.add(tempSong)
                    artistMap[tempSong.singer] = artistSongs
                }
                // HashMap iteration order is arbitrary, which is why both row lists are sorted at
                // the end.
                val folderIterator = folderMap.entries.iterator()
                foldersList = ArrayList()
                artistsList = ArrayList()
                while (folderIterator.hasNext()) {
                    val entry = folderIterator.next()
                    val key = entry.key
                    val value: ArrayList<Song> = entry.value
                    // Every group holds at least one song, so value[0] exists. The third field is
                    // its directory, e.g. "/sdcard/Music", or the whole path when it has no "/".
                    foldersList.add(TempItem(key, value.size.toString() + " songs", value[0].path
                            .substringBeforeLast("/")))
                }
                val artistIterator = artistMap.entries.iterator()
                while (artistIterator.hasNext()) {
                    val entry = artistIterator.next()
                    val key = entry.key
                    val value: ArrayList<Song> = entry.value
                    artistsList.add(TempItem(key, value.size.toString() + " songs"))
                }
                foldersList.sortWith(FolderNameComparator)
                artistsList.sortWith(ArtistNameComparator)
            } }
            //更新歌曲、歌手和文件夹数据
            // The song list is posted first, then each map before its list.
            mSongList.postValue(arrayList)
            // postValue hands each value to the main looper in call order, so the map is set
            // before the list's observers run the function that reads it with !!.
            mArtistMap.postValue(artistMap)
            mArtistsList.postValue(artistsList)
            mFolderMap.postValue(folderMap)
            mFoldersList.postValue(foldersList)
        }
    }

    /**
     * The singers (a row per singer with its song count) with their songs, after each scan.
     */
    fun getSinger(): LiveData<SongListResult> = Transformations.map(mArtistsList, ArtistSongListFunction(this))

    /**
     * The folders (a row per folder with its song count and directory) with their songs, after each scan.
     */
    fun getFolder(): LiveData<SongListResult> = Transformations.map(mFoldersList, FolderSongListFunction(this))
}
