/*
 * Drives the menu of a song row on two screens, against the app's real database and player
 * singletons. savedPlaylist stores three songs as the playlist "Road", opens
 * FolderPlaylistActivity on it and waits until all three rows are bound. menu then clicks a row's
 * more button, takes the newest BottomMoreDialog and clicks one entry, idling the main looper
 * after each click. Assertions read titles back from the rows, so they follow the order the screen
 * shows rather than the order the songs were stored.
 */
package com.selreto.lib_ui

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.selreto.crazymusic.AppTestBase
import com.selreto.crazymusic.R
import com.selreto.lib_ui.dialog.AddToPlaylistDialog
import com.selreto.lib_ui.dialog.BottomMoreDialog
import com.selreto.module_database.module.DBHelper
import com.selreto.module_database.module.module.MusicBean
import com.selreto.module_player.player.QueueLab
import com.selreto.module_player.player.YTService
import com.selreto.module_ui.me.favoritevideo.FolderPlaylistActivity
import com.selreto.module_ui.me.history.PlayHistoryActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings

/** The menu of a song row (SongSheetAdapter → BottomMoreDialog), on a saved playlist and in the history. */
class SongActionsTest : AppTestBase() {

    /**
     * Songs with only an id and a title; savedPlaylist stores them in every test, and the delete
     * test also writes them as history of type 1.
     */
    private val songs = listOf(MusicBean("v1", "Golden Sky"), MusicBean("v2", "Neon Lights"), MusicBean("v3", "Quiet Rain"))

    @Before
    fun overlayAllowed() = ShadowSettings.setCanDrawOverlays(true)

    /** The saved playlist "Road" holding the songs, opened as the Me tab opens it; rows show the newest first. */
    private fun savedPlaylist(): Pair<FolderPlaylistActivity, RecyclerView> {
        // The returned bean carries the id the database gave the new folder, so the screen gets
        // the same id inside the bean and as folder_id.
        val folder = userPlaylist("Road", songs)
        val intent = Intent(app, FolderPlaylistActivity::class.java).putExtra("folder_bean", folder).putExtra("folder_id", folder.id)
        val activity = Robolectric.buildActivity(FolderPlaylistActivity::class.java, intent).setup().get()
        val rows = activity.findViewById<RecyclerView>(R.id.folder_playlist_rv)
        // Rows are bound only after the database has been read on the app's threads, so this
        // polls; the tall screen of AppTestBase keeps all three rows laid out as children at once.
        waitFor { rows.childCount == 3 }
        return activity to rows
    }

    /**
     * Child index equals shown position because every row fits on the screen and none is recycled.
     */
    private fun title(rows: RecyclerView, index: Int) = rows.getChildAt(index).findViewById<TextView>(R.id.tv_song_sheet_title).text.toString()

    /** Opens the menu of a row and taps one of its entries. */
    private fun menu(activity: FragmentActivity, rows: RecyclerView, index: Int, entry: Int) {
        rows.getChildAt(index).findViewById<View>(R.id.iv_song_sheet_more).performClick()
        idle()
        // last() takes the dialog this click added, not one left over from an earlier call of
        // menu.
        val menu = activity.supportFragmentManager.fragments.filterIsInstance<BottomMoreDialog>().last()
        menu.requireView().findViewById<View>(entry).performClick()
        idle()
    }

    @Test
    fun playNowPlaysTheRowAndPlayNextTheOneAfterItWrappingAtTheEnd() {
        val (activity, rows) = savedPlaylist()
        // Play now on row 1 must make that row's song current and queue all three rows of the
        // playlist.
        menu(activity, rows, 1, R.id.ll_play_now)
        assertEquals(title(rows, 1), YTService.mCurrentVideo!!.mTitle)
        assertEquals(3, QueueLab.sQueueLab!!.queues.size)
        // Play next from row 1 moves to row 2; from row 2, the last row, it wraps to row 0.
        menu(activity, rows, 1, R.id.ll_play_next)
        assertEquals(title(rows, 2), YTService.mCurrentVideo!!.mTitle)
        menu(activity, rows, 2, R.id.ll_play_next)
        assertEquals(title(rows, 0), YTService.mCurrentVideo!!.mTitle)
    }

    @Test
    fun addToPlaylistCreatesAPlaylistThereAndSavesTheSongOnce() {
        val (activity, rows) = savedPlaylist()
        val song = title(rows, 0)
        repeat(2) {
            // The first pass creates "Evening" and saves the song there; the second saves the same
            // song to "Evening" again, so the final count of 1 shows that a repeat adds no row.
            menu(activity, rows, 0, R.id.ll_add_to_playlist)
            val choose = activity.supportFragmentManager.fragments.filterIsInstance<AddToPlaylistDialog>().last()
            val lists = choose.requireView().findViewById<RecyclerView>(R.id.rv_playlist)
            // The chooser loads the playlists asynchronously; seeing "Road" means its list is
            // bound.
            waitFor { texts(lists).contains("Road") }
            if (it == 0) {
                // The test treats the chooser's last row as the one that opens the create dialog,
                // which is then Robolectric's latest dialog.
                lists.getChildAt(lists.childCount - 1).performClick()
                val create = ShadowDialog.getLatestDialog()
                create.findViewById<EditText>(R.id.et_name).setText("Evening")
                create.findViewById<View>(R.id.tv_create).performClick()
                waitFor { texts(lists).contains("Evening") }
            }
            (0 until lists.childCount).map { i -> lists.getChildAt(i) }.first { row -> texts(row).contains("Evening") }.performClick()
            // The chooser is expected to close itself after a choice; the next pass opens a fresh
            // one.
            waitFor { choose.isRemoving || !choose.isAdded }
        }
        // Here count returns the new playlist's id, which the next query filters on.
        val evening = count("select id from folder where f_name = 'Evening'")
        assertEquals(1, count("select count(*) from folder_item where folder_id = $evening and title = '$song'"))
    }

    @Test
    fun deleteRemovesTheSongFromTheSavedPlaylistOrFromTheHistory() {
        val (activity, rows) = savedPlaylist()
        // Read before the delete, since row 0 shows another song afterwards.
        val gone = title(rows, 0)
        menu(activity, rows, 0, R.id.ll_delete)
        waitFor { rows.childCount == 2 }
        assertEquals(0, count("select count(*) from folder_item where title = '$gone'"))

        // The assertion at the end counts only type 1, so removing one of the three leaves 2.
        db { songs.forEach { DBHelper.insertPLayHistory(it, 1) } }
        val history = Robolectric.buildActivity(PlayHistoryActivity::class.java).setup().get()
        val played = history.findViewById<RecyclerView>(R.id.rec_history)
        waitFor { played.childCount == 3 }
        menu(history, played, 0, R.id.ll_delete)
        waitFor { played.childCount == 2 }
        assertEquals(2, count("select count(*) from Play_History where type = 1"))
    }
}
