/*
 * Covers the "me" tab of the main screen and the screens it opens: saved and followed playlists
 * and their play buttons, the entry points, creating and bulk-deleting playlists, favorite
 * singers, and play history. Data is put in through DBHelper inside db blocks, and rows are
 * checked through their texts once they appear.
 */
package com.selreto.module_ui.me

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.selreto.crazymusic.AppTestBase
import com.selreto.crazymusic.R
import com.selreto.lib_ui.dialog.BottomMoreDialog
import com.selreto.module_database.module.DBHelper
import com.selreto.module_database.module.folder.FolderBean
import com.selreto.module_database.module.module.MusicBean
import com.selreto.module_database.module.module.SingerBean
import com.selreto.module_player.player.YTService
import com.selreto.module_localmusic.LocalMusicActivity
import com.selreto.module_ui.MainActivity
import com.selreto.module_ui.me.favoriteradio.FavoriteRadioActivity
import com.selreto.module_ui.movies.collect.MovieCollectActivity
import com.selreto.module_ui.me.favoritesinger.FavoriteSingerActivity
import com.selreto.module_ui.me.favoritevideo.FolderPlaylistActivity
import com.selreto.module_ui.me.favoritevideo.ManagePlaylistActivity
import com.selreto.module_ui.me.history.PlayHistoryActivity
import com.selreto.module_ui.me.setting.SettingActivity
import com.selreto.module_ui.music.singer.SingerPersonalActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings

class MeTabTest : AppTestBase() {

    /**
     * Two songs shared by the playlist tests; the Road playlist built from them starts playing on
     * v2.
     */
    private val songs = listOf(MusicBean("v1", "Golden Sky", "", "The Lanterns", "3:07", "9"), MusicBean("v2", "Neon Lights", "", "Lila Moon", "3:05", "8"))

    /**
     * Passes the content gate, opens the main screen and switches to the me tab, which pager page
     * 2 and the visible settings icon confirm.
     */
    private fun meTab(): MainActivity {
        passContentGate()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.main_bottom_navigation_bar).selectedItemId = R.id.navigation_me
        assertEquals(2, main.findViewById<ViewPager>(R.id.vp_main).currentItem)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.iv_setting).visibility)
        return main
    }

    @Test
    fun myPlaylistsAreListedAndPlayFromTheFirstSong() {
        ShadowSettings.setCanDrawOverlays(true)
        val list = meTab().findViewById<RecyclerView>(R.id.rv_my)
        waitFor { texts(list).contains("Favorites ♥") }
        // userPlaylist adds "Road" holding both songs, and its row shows the count as "2 songs".
        userPlaylist("Road", songs)
        waitFor { texts(list).containsAll(listOf("Favorites ♥", "Road", "2 songs")) }
        val road = (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains("Road") }
        road.findViewById<View>(R.id.iv_play).performClick()
        waitFor { shadowOf(app).peekNextStartedService() != null }
        assertEquals(YTService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        // The play button starts YTService with v2 current.
        assertEquals("v2", YTService.mCurrentVideo!!.mVideoId)
        // A later change to saved songs, as the player's heart on another song, starts nothing again.
        db { DBHelper.addMusicToFav(MusicBean("v9", "Other", "", "X", "3:00", "1")) }
        waitFor { texts(list).contains("1 songs") }
        idle()
        assertEquals(null, shadowOf(app).peekNextStartedService())
        // Tapping the row body rather than its play button opens the folder's song list.
        road.performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(FolderPlaylistActivity::class.java.name, intent.component!!.className)
        val saved = Robolectric.buildActivity(FolderPlaylistActivity::class.java, intent).setup().get()
        val rows = saved.findViewById<RecyclerView>(R.id.folder_playlist_rv)
        waitFor { texts(rows).containsAll(listOf("Golden Sky", "Neon Lights")) }
    }

    @Test
    fun aFollowedPlaylistPlaysOnceThoughTheTabIsRebuiltAndAMovedRowOpensItsOwnPlaylist() {
        ShadowSettings.setCanDrawOverlays(true)
        val main = meTab()
        val list = main.findViewById<RecyclerView>(R.id.rv_my)
        // A followed "net" folder that carries a playlist id.
        db { DBHelper.createFolder(FolderBean("Jazz", "net", playlistId = "PLcmJazz05", mDate = System.currentTimeMillis().toString())) }
        waitFor { texts(list).contains("Jazz") }
        fun row(list: RecyclerView, name: String) = (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(name) }
        row(list, "Jazz").findViewById<View>(R.id.iv_play).performClick()
        waitFor { shadowOf(app).peekNextStartedService() != null }
        // Drains the service intents from the first play, so the check after the rebuild sees only
        // new ones.
        while (shadowOf(app).nextStartedService != null) continue
        val me = main.supportFragmentManager.fragments.filterIsInstance<MyFragment>().single()
        // Detaching and reattaching the fragment rebuilds its view, and the earlier play must not
        // be repeated by that.
        main.supportFragmentManager.beginTransaction().detach(me).commitNow()
        main.supportFragmentManager.beginTransaction().attach(me).commitNow()
        idle()
        assertEquals(null, shadowOf(app).peekNextStartedService())

        // A folder dated earlier comes in above, moving the Jazz row down without binding it again.
        val moved = main.findViewById<RecyclerView>(R.id.rv_my)
        waitFor { texts(moved).contains("Jazz") }
        val jazz = row(moved, "Jazz")
        // Dated "1", Evening sorts above Jazz and shifts its row down. The Jazz view captured
        // before is tapped without being bound again, and it must still open its own folder.
        db { DBHelper.createFolder(FolderBean("Evening", "user", mDate = "1")) }
        waitFor { texts(moved).contains("Evening") }
        // Drains earlier activity intents, so the next read returns the one from the tap.
        while (shadowOf(app).nextStartedActivity != null) continue
        jazz.performClick()
        assertEquals("Jazz", shadowOf(app).nextStartedActivity.getParcelableExtra<FolderBean>("folder_bean")!!.folder_name)
    }

    @Test
    fun theEntriesOpenTheirScreens() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val main = meTab()
        // Drains the activity intents from building the main screen.
        while (shadowOf(app).nextStartedActivity != null) continue
        val entries = listOf(R.id.ll_favorite, R.id.ll_history, R.id.ll_radio, R.id.rl_collect_video, R.id.ll_local, R.id.tv_manage, R.id.iv_setting)
        entries.forEach { main.findViewById<View>(it).performClick() }
        // Reads return the most recent intent first, so the list is reversed to match click order.
        assertEquals(listOf(FavoriteSingerActivity::class.java, PlayHistoryActivity::class.java, FavoriteRadioActivity::class.java,
            MovieCollectActivity::class.java, LocalMusicActivity::class.java, ManagePlaylistActivity::class.java, SettingActivity::class.java).map { it.name },
            entries.map { shadowOf(app).nextStartedActivity.component!!.className }.reversed())
    }

    @Test
    fun aFollowedOnlinePlaylistOpensWithItsSongsAndLoadsMore() {
        // The backend has no list of this title, so the playlist's pages are read.
        val folder = FolderBean("Jazz Classics", "net", playlistId = "PLcmJazz05", id = 7)
        // Both extras are given, and folder_id 7 matches the bean's id.
        val intent = Intent(app, FolderPlaylistActivity::class.java).putExtra("folder_bean", folder).putExtra("folder_id", 7)
        val saved = Robolectric.buildActivity(FolderPlaylistActivity::class.java, intent).setup().get()
        val rows = saved.findViewById<RecyclerView>(R.id.folder_playlist_rv)
        // The first page brings 5 rows; autoLoadMore asks for the next page, and the count grows
        // past 5.
        waitFor { rows.adapter!!.itemCount == 5 }
        saved.findViewById<SmartRefreshLayout>(R.id.srl_folder_playlist).autoLoadMore()
        waitFor { rows.adapter!!.itemCount > 5 }
    }

    @Test
    fun theCreateRowMakesAUserPlaylist() {
        val list = meTab().findViewById<RecyclerView>(R.id.rv_my)
        waitFor { texts(list).contains("Favorites ♥") }
        // The last row of the list is the create row. Its dialog takes the name and inserts a
        // folder of type "user".
        list.getChildAt(list.childCount - 1).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_name).setText("Evening")
        dialog.findViewById<View>(R.id.tv_create).performClick()
        waitFor { count("select count(*) from folder where f_name = 'Evening' and f_type = 'user'") == 1 }
        waitFor { texts(list).contains("Evening") }
    }

    @Test
    fun bulkDeleteRemovesTheChosenPlaylistsButKeepsTheFavorites() {
        meTab()
        // Waits until the tab has created the favorites folder.
        waitFor { count("select count(*) from folder where f_type = 'favorite'") == 1 }
        userPlaylist("Road", songs)
        userPlaylist("Evening", songs)
        val manage = Robolectric.buildActivity(ManagePlaylistActivity::class.java).setup().get()
        val rows = manage.findViewById<RecyclerView>(R.id.rv_manage)
        waitFor { texts(rows).containsAll(listOf("Road", "Evening")) }
        // Favorites is not offered in the manage list.
        assertTrue(!texts(rows).contains("Favorites ♥"))
        // Select marks every playlist shown, and the title reads "2Selected" for the two.
        manage.findViewById<View>(R.id.tv_select).performClick()
        assertEquals("2Selected", manage.findViewById<TextView>(R.id.tv_title).text)
        manage.findViewById<View>(R.id.ll_delete).performClick()
        // Delete removes both user playlists, leaving only favorites.
        waitFor { count("select count(*) from folder") == 1 }
        assertEquals(1, count("select count(*) from folder where f_name = 'Favorites ♥'"))
    }

    @Test
    fun favoriteSingersOpenTheSingerPageAndDelete() {
        db { DBHelper.insertFavoriteSinger(SingerBean("Nova Reed", "", "9000000", true)) }
        val activity = Robolectric.buildActivity(FavoriteSingerActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rec_favorite_singer)
        // The row shows the singer's name and "9000000 Views".
        waitFor { texts(list).containsAll(listOf("Nova Reed", "9000000 Views")) }
        list.getChildAt(0).performClick()
        assertEquals(SingerPersonalActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // The more icon opens the BottomMoreDialog tagged "add", and its delete removes the
        // singer.
        list.getChildAt(0).findViewById<View>(R.id.iv_favorite_singer_more).performClick()
        idle()
        val more = activity.supportFragmentManager.findFragmentByTag("add") as BottomMoreDialog
        more.requireView().findViewById<View>(R.id.ll_delete).performClick()
        waitFor { !db { DBHelper.queryFavoriteSingerByName("Nova Reed") } }
    }

    @Test
    fun playHistoryShowsEachTypeInItsTabAndClearsOnlyTheShownTab() {
        db {
            // Two history rows, of types 1 and 2; each must show in its own tab.
            DBHelper.insertPLayHistory(songs[0], 1)
            DBHelper.insertPLayHistory(MusicBean("st1", "Jazz FM", "", "Jazz"), 2)
        }
        // A recreated screen (a rotation) clears through the pages it shows.
        val activity = Robolectric.buildActivity(PlayHistoryActivity::class.java).setup().recreate().get()
        val music = activity.findViewById<RecyclerView>(R.id.rec_history)
        waitFor { texts(music).contains("Golden Sky") }
        // Clean on the first tab deletes only type 1 rows. The type 2 row stays and shows on page
        // 1.
        activity.findViewById<View>(R.id.tv_clean).performClick()
        waitFor { count("select count(*) from Play_History where type = 1") == 0 }
        assertEquals(1, count("select count(*) from Play_History where type = 2"))
        activity.findViewById<ViewPager>(R.id.vp_genre).currentItem = 1
        idle()
        waitFor { texts(activity.findViewById<ViewPager>(R.id.vp_genre)).contains("Jazz FM") }
    }
}
