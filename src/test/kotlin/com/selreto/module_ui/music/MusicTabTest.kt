/*
 * Tests the music tab and its linked screens under Robolectric against the test backend. It covers
 * the home list and its four tiles, the top-nearby and recommend charts, following a singer, a
 * singer's page, rankings, genres and the playlist screen. Most assertions wait on adapter counts
 * or row texts, because data loads asynchronously. Screen launches are checked by draining the
 * started-activity queue of the app shadow. The two playlist tests share one builder and differ
 * only in title, which decides whether the backend serves the list whole or the screen pages
 * through the playlist.
 */
package com.selreto.module_ui.music

import android.content.Intent
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.selreto.crazymusic.AppTestBase
import com.selreto.crazymusic.R
import com.selreto.module_database.module.DBHelper
import com.selreto.module_database.module.module.PlaylistBean
import com.selreto.module_database.module.module.SingerBean
import com.selreto.module_ui.MainActivity
import com.selreto.module_ui.music.genres.GenreActivity
import com.selreto.module_ui.music.ranking.RankingActivity
import com.selreto.module_ui.music.ranking.TopRegionActivity
import com.selreto.module_ui.music.singer.SingerActivity
import com.selreto.module_ui.music.singer.SingerPersonalActivity
import com.selreto.module_ui.music.topnearby_recommend.RecommendListActivity
import com.selreto.module_ui.music.topnearby_recommend.TopNearbyListActivity
import com.selreto.module_ui.playlist.PlayListActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

class MusicTabTest : AppTestBase() {

    /**
     * Pops the next started activity's class name, or returns null once the queue is empty. Each
     * call consumes one entry.
     */
    private fun started() = shadowOf(app).nextStartedActivity?.component?.className

    @Test
    fun musicHomeShowsHotSingersRecommendedSongsAndTiles() {
        passContentGate()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = main.findViewById<RecyclerView>(R.id.rec_music)
        waitFor { texts(list).containsAll(listOf("Nova Reed", "Midnight Hearts")) }
        // Drains the starts made while the home screen loaded, so the four tile clicks below are
        // the only entries left in the queue.
        while (started() != null) continue
        listOf(R.id.iv_music_1, R.id.iv_music_2, R.id.iv_music_3, R.id.iv_music_4).forEach { main.findViewById<ImageView>(it).performClick() }
        // Compared as sets, so tile order need not match start order. A set of four equal to four
        // distinct names also proves that no two tiles started the same screen.
        assertEquals(setOf(TopNearbyListActivity::class.java.name, SingerActivity::class.java.name, RankingActivity::class.java.name, GenreActivity::class.java.name),
            setOf(started(), started(), started(), started()))
    }

    @Test
    fun topNearbyListsTheCountrysChartAndCachesIt() {
        val activity = Robolectric.buildActivity(TopNearbyListActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rec_recommend_list)
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        assertTrue(texts(list).contains("Midnight Hearts"))
        // Once loaded, the chart is written to a cache file with the us prefix.
        waitFor { File(activity.externalCacheDir, "us_topnearby.txt").exists() }
        val recommend = Robolectric.buildActivity(RecommendListActivity::class.java).setup().get()
        val top = recommend.findViewById<RecyclerView>(R.id.rec_recommend_list)
        // The recommend screen reuses the same list id and must show twenty rows.
        waitFor { (top.adapter?.itemCount ?: 0) == 20 }
    }

    @Test
    fun singerChartFollowsASinger() {
        val activity = Robolectric.buildActivity(SingerActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rec_singer)
        waitFor { texts(list).contains("Nova Reed") }
        // findViewById on the list returns the first matching view, which is the follow button of
        // the first top-three row.
        val follow = list.findViewById<ImageView>(R.id.iv_singer_top_three_follow)
        follow.performClick()
        waitFor { db { DBHelper.queryFavoriteSingerByName("Nova Reed") } }
        follow.performClick()
        // A second click on the same button must remove the follow from the database again.
        waitFor { !db { DBHelper.queryFavoriteSingerByName("Nova Reed") } }
        // Bound again (a scroll), the row shows the singer unfollowed, as stored.
        waitFor { list.adapter!!.notifyDataSetChanged(); idle(); !list.findViewById<ImageView>(R.id.iv_singer_top_three_follow).isSelected }
    }

    @Test
    fun singerPageFindsTheSingersPlaylistAndShowsItsSongs() {
        // The singer arrives as an intent extra; the screen finds her playlist and loads its songs
        // from that.
        val intent = Intent(app, SingerPersonalActivity::class.java).putExtra("singer", SingerBean("Nova Reed", "", "9000000", true))
        val activity = Robolectric.buildActivity(SingerPersonalActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rec_singer_music)
        // The largest of the first three playlists holding her songs is Jazz, whose ten songs the backend has.
        waitFor { list.adapter!!.itemCount == 10 }
        assertEquals("Nova Reed", activity.findViewById<android.widget.TextView>(R.id.tv_singer_name).text)
        // Asking for a load-more must not start one, since all ten songs already came at once.
        assertFalse(activity.findViewById<SmartRefreshLayout>(R.id.srl_singer_personal).autoLoadMore())
    }

    @Test
    fun rankingsShowBannerWorldAndRegionsAndOpenPlaylists() {
        val ranking = Robolectric.buildActivity(RankingActivity::class.java).setup().get()
        val list = ranking.findViewById<RecyclerView>(R.id.rec_ranking)
        // Rows are read after a single idle rather than a wait.
        idle()
        assertTrue(texts(list).containsAll(listOf("Global Top 50", "USA")))
        ranking.findViewById<android.view.View>(R.id.tv_more).performClick()
        assertEquals(TopRegionActivity::class.java.name, started())
        val regions = Robolectric.buildActivity(TopRegionActivity::class.java).setup().get()
        // The region screen lists five regions.
        assertEquals(5, regions.findViewById<RecyclerView>(R.id.rv_top_regioin).adapter!!.itemCount)
    }

    @Test
    fun genresMoodsAndOccasionsOpenTheirPlaylist() {
        val genres = Robolectric.buildActivity(GenreActivity::class.java).setup().get()
        idle()
        val page = genres.findViewById<RecyclerView>(R.id.rec_genres)
        assertTrue(texts(page).contains("Pop"))
        // The tile's image, not the row itself, is what opens the playlist screen with that
        // genre's PlaylistBean.
        page.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageView>(R.id.iv_hot_radio).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(PlayListActivity::class.java.name, intent.component!!.className)
        assertEquals("Pop", intent.getParcelableExtra<PlaylistBean>("play_list")!!.title)
    }

    /**
     * Builds the playlist screen with fixed extras. Only the title varies between tests, and
     * PLcmJazz05 is the playlist id the follow is checked under.
     */
    private fun playlistScreen(title: String) = Robolectric.buildActivity(PlayListActivity::class.java, Intent(app, PlayListActivity::class.java)
        .putExtra("activity_title", R.string.genres).putExtra("play_list", PlaylistBean(title, "jazz.png", "PLcmJazz05", "8", "8000", count = "10"))
        .putExtra("img_type", 0).putExtra("img_path", "genres/jazz.png")).setup()

    @Test
    fun aPlaylistTheBackendServesOpensWithAllItsSongsAndNothingMoreToLoad() {
        val activity = playlistScreen("Jazz").get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_rank)
        waitFor { (list.adapter?.itemCount ?: 0) == 10 }
        // No load-more starts, because the backend served every song in one response.
        assertFalse(activity.findViewById<SmartRefreshLayout>(R.id.srl_play_list).autoLoadMore())
    }

    @Test
    fun playlistScreenPagesThroughThePlaylistAndFollowsIt() {
        // The backend has no list of this title, so the playlist's pages are read.
        val controller = playlistScreen("Jazz Classics")
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_rank)
        // The first page of the playlist holds five songs.
        waitFor { (list.adapter?.itemCount ?: 0) == 5 }
        // Triggers the next page; ten children afterwards means a second page of five was
        // appended.
        activity.findViewById<SmartRefreshLayout>(R.id.srl_play_list).autoLoadMore()
        waitFor { list.childCount == 10 }
        activity.findViewById<ImageView>(R.id.iv_play_list_follow).performClick()
        // The follow is checked only after pause, the point at which the screen is expected to
        // have saved it.
        controller.pause()
        waitFor { db { DBHelper.queryFavoritePlaylist("PLcmJazz05") } == 1 }
    }
}
