/*
 * Exercises the app's DAOs, repositories and text cache without screens, each test starting from
 * the empty tables and cache that AppTestBase prepares. Writes go through db, which runs them on
 * Dispatchers.IO and blocks until they finish. LiveData queries are read through value, which
 * keeps an observer attached and lets waitFor run the main looper until a first non-null value
 * arrives. The cache test writes through TxtCache, reads back through TxtCache, getTxtOnFriday and
 * FileUtils, then ages the file and races two writers against a reader.
 */
package com.selreto.module_database.module

import android.app.Activity
import androidx.lifecycle.LiveData
import com.selreto.crazymusic.AppTestBase
import com.selreto.module_database.module.MovieHistory.MovieSearchHisBean
import com.selreto.module_database.module.SearchHistory.SearchHisBean
import com.selreto.module_database.module.folder.FolderBean
import com.selreto.module_database.module.module.MovieBean
import com.selreto.module_database.module.module.MusicBean
import com.selreto.module_database.module.module.SingerBean
import com.selreto.module_database.module.module.VideoDetailBean
import com.selreto.module_search.data.SearchHisRepository
import com.selreto.module_ui.me.history.PlayHistoryRepository
import com.selreto.module_ui.music.topnearby_recommend.getTxtOnFriday
import com.selreto.supermusic.TxtCache
import com.selreto.supermusic.utils.FileUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import java.io.File
import kotlin.concurrent.thread

class DataLayerTest : AppTestBase() {

    /**
     * A music row with thumbnail, artist, duration and view count; the history test stores it as
     * type 1.
     */
    private val song = MusicBean("v1", "Song One", "https://i.ytimg.com/vi/v1/hqdefault.jpg", "Artist", "3:00", "12")
    /**
     * A radio station whose id is its stream address; stored as history of type 2 and as a
     * favourite radio.
     */
    private val station = MusicBean("https://radio.example/stream/a", "Station A", "https://radio.example/logo/a.png", "Pop")

    /**
     * LiveData delivers to observers on the main looper, which waitFor idles between checks. The
     * observer is never removed. An empty list is not null, so an empty query result also ends the
     * wait, which is what the emptiness assertions need.
     */
    private fun <T> value(liveData: LiveData<T>): T {
        var result: T? = null
        liveData.observeForever { result = it }
        waitFor { result != null }
        return result!!
    }

    @Test
    fun folderNamesAreUniqueAndASongIsAddedToAPlaylistOnce() {
        // Id 50 is what the folder item below uses as its folder_id; the second createFolder
        // reuses the name "Road" without an id.
        val folder = FolderBean(folder_name = "Road", folder_type = "user", id = 50)
        db {
            DBHelper.createFolder(folder)
            DBHelper.createFolder(FolderBean(folder_name = "Road", folder_type = "user"))
        }
        // isRepeated counts folders named "Road": a result of 1 means the second createFolder
        // stored nothing.
        assertEquals(1, db { DBHelper.folderDao!!.isRepeated("Road") })
        // Item for video v1 in folder 50; after it is added twice, isRepeat("v1", 50) must find
        // one row.
        val item = com.selreto.module_database.module.folder.FolderItemBean("Song One", "", "1", "", "", "", "12", "Artist", "", 50, "v1", "3:00", "", "", "", "")
        db {
            DBHelper.addMusicToPlaylist(folder, item)
            DBHelper.addMusicToPlaylist(folder, item)
        }
        assertEquals(1, db { DBHelper.folderItemDao!!.isRepeat("v1", 50) })
    }

    @Test
    fun playHistoryIsKeptListedAndClearedPerType() {
        db {
            DBHelper.insertPLayHistory(song, 1)
            DBHelper.insertPLayHistory(station, 2)
        }
        val repository = PlayHistoryRepository()
        // Each type lists only its own rows: type 1 gives the song, type 2 the station.
        assertEquals(listOf("v1"), value(repository.getPlayHistory(1)).map { it.mVideoId })
        assertEquals(listOf(station.mVideoId), value(repository.getPlayHistory(2)).map { it.mVideoId })
        // deleteAll(1) empties type 1 only; type 2 keeps its single row.
        db { repository.deleteAll(1) }
        assertTrue(value(repository.getPlayHistory(1)).isEmpty())
        assertEquals(1, value(repository.getPlayHistory(2)).size)
    }

    @Test
    fun favouritesAreAddedFoundAndRemoved() {
        db {
            DBHelper.insertFavoriteSinger(SingerBean(name = "Nova Reed", total_plays = "5"))
            DBHelper.insertFavoriteRadio(station)
            DBHelper.insertCollectVideo(VideoDetailBean(postid = "107"), MovieBean("Ocean", "t", "u"))
        }
        // Each kind is looked up by its own key: singers by name, radios by the station's id,
        // videos by postid.
        assertTrue(db { DBHelper.queryFavoriteSingerByName("Nova Reed") })
        assertTrue(db { DBHelper.queryFavoriteRadio(station.mVideoId) })
        assertTrue(db { DBHelper.isCollectVideo("107") })
        db {
            DBHelper.deleteFavoriteSingerByName("Nova Reed")
            DBHelper.deleteFavoriteRadio(station.mVideoId)
            DBHelper.deleteCollectVideoById("107")
        }
        assertFalse(db { DBHelper.queryFavoriteSingerByName("Nova Reed") })
        assertFalse(db { DBHelper.queryFavoriteRadio(station.mVideoId) })
        assertFalse(db { DBHelper.isCollectVideo("107") })
    }

    @Test
    fun favouritesListNewestFirstAndARowSavedAgainFollowsItsDaosConflictRule() {
        db {
            DBHelper.insertFavoriteSinger(SingerBean(name = "Asha Rao"))
            DBHelper.insertFavoriteSinger(SingerBean(name = "Zed Lane"))
            DBHelper.insertFavoriteRadio(station)
            DBHelper.insertCollectVideo(VideoDetailBean(postid = "107", date = "1"), MovieBean("Ocean", "t", "u"))
            DBHelper.insertMovieSearchHis(MovieSearchHisBean("ocean"))
        }
        // Zed Lane was inserted last and comes first, which is the newest-first order.
        val singers = value(DBHelper.getAllFavoriteSingerList()!!)
        assertEquals(listOf("Zed Lane", "Asha Rao"), singers.map { it.name })
        // The stored rows read back with their keys, so that saving a copy targets the same row.
        val radio = db { DBHelper.favoriteRadioDao!!.queryFavoriteRadioByID(station.mVideoId) }.single()
        val video = value(DBHelper.favoriteVideoDao!!.getAllFavoriteVideo()).single()
        val search = value(DBHelper.getAllMovieSearchHis()!!).single()
        // Read back and saved again: singers, videos and searches replace their row, a radio keeps it.
        db {
            // singers[0] is Zed Lane; the list afterwards reads "Hit" for it and Asha Rao's
            // default "" second.
            DBHelper.favoriteSingerDao!!.insert(singers[0].copy(top_song = "Hit"))
            // The renamed copy does not take effect: the title read back stays "Station A".
            DBHelper.favoriteRadioDao!!.insert(radio.copy(title = "Renamed"))
            DBHelper.favoriteVideoDao!!.insert(video.copy(date = "2"))
            DBHelper.movieSearchHistoryDao!!.insert(search.copy(movie_search_history = "wild"))
        }
        assertEquals(listOf("Hit", ""), value(DBHelper.getAllFavoriteSingerList()!!).map { it.top_song })
        assertEquals("Station A", db { DBHelper.favoriteRadioDao!!.queryFavoriteRadioByID(station.mVideoId) }.single().title)
        assertEquals(listOf("2"), value(DBHelper.favoriteVideoDao!!.getAllFavoriteVideo()).map { it.date })
        assertEquals(listOf("wild"), value(DBHelper.getAllMovieSearchHis()!!).map { it.movie_search_history })
        // Collected videos list by when they were saved, not by the movie's date; every search is listed.
        db {
            DBHelper.insertCollectVideo(VideoDetailBean(postid = "108", date = "1"), MovieBean("Wild", "t", "u"))
            repeat(10) { DBHelper.insertMovieSearchHis(MovieSearchHisBean("term$it")) }
        }
        // Video 107 now has date "2" and 108 has "1", so an order by date would put 107 first; 108
        // first follows the order of saving.
        assertEquals(listOf("108", "107"), value(DBHelper.favoriteVideoDao!!.getAllFavoriteVideo()).map { it.postid })
        // One remaining search, "wild", plus ten new terms gives 11: the list has no cap at ten.
        assertEquals(11, value(DBHelper.getAllMovieSearchHis()!!).size)
    }

    @Test
    fun searchHistoryKeepsEachTermOnceNewestFirstAndClears() {
        val repository = SearchHisRepository()
        db {
            // "pop" is inserted twice but listed once, ahead of "rock", so repeating a term moves
            // it to the top.
            repository.insert(SearchHisBean("pop"))
            repository.insert(SearchHisBean("rock"))
            repository.insert(SearchHisBean("pop"))
        }
        assertEquals(listOf("pop", "rock"), db { repository.queryHisData() }!!.map { it.search_history })
        db { repository.deleteall() }
        assertTrue(db { repository.queryHisData() }!!.isEmpty())
    }

    @Test
    fun cacheGivesBackWhatWasWrittenAndRefusesWhatIsTooOld() {
        // A bare Activity is enough, since TxtCache only reads its cache folders.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        TxtCache.writeTxt("[1,2]", "us_top", activity)
        // Just written, so it is younger than 7 days for every reader.
        assertEquals("[1,2]", TxtCache.getTxtSomeDay("us_top", activity, 7))
        assertEquals("[1,2]", getTxtOnFriday("us_top", activity))
        // The file is expected in externalCacheDir, the folder cacheFile picks unless external
        // storage is unmounted and removable. At 8 days old it is before since (now minus 7 days),
        // so it is refused.
        File(activity.externalCacheDir, "us_top.txt").setLastModified(System.currentTimeMillis() - 8 * 24 * 3600 * 1000L)
        assertNull(TxtCache.getTxtSomeDay("us_top", activity, 7))
        assertNull(getTxtOnFriday("us_top", activity))
        // FileUtils gives "" both for a too-old file and for one never written.
        assertEquals("", FileUtils.getTxtSomeDay("us_top", activity, 7))
        assertEquals("", FileUtils.getTxtSomeDay("never_written", activity, 7))

        // Two writers at once, as the main screen and the Music tab at the start: each read finds a whole text.
        val whole = listOf("[" + "1,".repeat(50_000) + "1]", "[" + "2,".repeat(60_000) + "2]")
        // Written before the threads start, so the reader never meets a missing file, whose null
        // would not be in whole.
        TxtCache.writeTxt(whole[0], "us_top", activity)
        // Each thread rewrites its own text 50 times, about 100,000 and 120,000 characters long.
        // Their temporary files differ because writeTxt names them by thread id.
        val writers = whole.map { text -> thread { repeat(50) { TxtCache.writeTxt(text, "us_top", activity) } } }
        // Every read must equal one whole text, because writeTxt only renames a finished temporary
        // file over the cached one.
        while (writers.any { it.isAlive }) assertTrue(TxtCache.getTxtSomeDay("us_top", activity, 7) in whole)
    }
}
