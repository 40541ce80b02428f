/*
 * Drives the search screen: typing a query, paging through song results, the cached popular list,
 * the search history and playlist results. Each search goes through the shared search helper with
 * the activity's search box. Result fragments sit nested inside the activity's fragments and are
 * found by type. Results arrive asynchronously, so checks on rows are made inside waitFor
 * conditions.
 */
package com.selreto.module_search

import android.view.View
import android.widget.AutoCompleteTextView
import androidx.recyclerview.widget.RecyclerView
import com.selreto.crazymusic.AppTestBase
import com.selreto.crazymusic.R
import com.google.gson.Gson
import com.selreto.module_database.module.module.MusicBean
import com.selreto.module_database.module.module.PlaylistBean
import com.selreto.module_player.player.QueueLab
import com.selreto.module_player.player.YTService
import com.selreto.module_search.ui.DefaultSearchFragment
import com.selreto.module_search.ui.SearchActivity
import com.selreto.module_search.ui.VideoListSearchFragment
import com.selreto.module_search.ui.VideoSearchFragment
import com.selreto.module_ui.playlist.PlayListActivity
import com.selreto.supermusic.view.NewFlowLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import java.io.File

class SearchTest : AppTestBase() {

    /**
     * Hands the activity's search box to the other search overload.
     */
    private fun search(activity: SearchActivity, query: String) = search(activity.findViewById<AutoCompleteTextView>(R.id.search_edit), query)

    /**
     * Looks two levels down. For each child of the activity's top fragments, it takes that
     * fragment, its own children and the fragments of its manager. It returns the first fragment
     * of the requested type and throws NoSuchElementException if there is none. Duplicates in the
     * flat list do no harm, since only the first match is used.
     */
    private fun <T> fragment(activity: SearchActivity, type: Class<T>): T =
        activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .flatMap { listOf(it) + it.childFragmentManager.fragments + (it.fragmentManager?.fragments ?: emptyList()) }
            .filterIsInstance(type).first()

    @Test
    fun searchListsMatchingSongsPageByPageUntilThereIsNoNextPage() {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        search(activity, "s")
        val list = fragment(activity, VideoSearchFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rec_search_result)
        // Paging starts only once a first page of at least five rows has arrived.
        waitFor { (list.adapter?.itemCount ?: 0) >= 5 }
        val fragment = fragment(activity, VideoSearchFragment::class.java)
        do {
            val before = list.adapter!!.itemCount
            // listScrolled gets 5, the index of the last row and the row count; for 5 rows that is
            // listScrolled(5, 4, 5). The loop ends when a round adds no rows.
            fragment.viewModule.listScrolled(5, before - 1, before)
            waitFor { !fragment.viewModule.repository.isRequestInProgress }
            // The list's diff runs off the main thread: wait until the rows match what was posted.
            waitFor { list.adapter!!.itemCount == fragment.viewModule.repoResult.value!!.data!!.size }
        } while (list.adapter!!.itemCount > before)
        // 32 of the catalogue's songs hold an "s" in their title or artist.
        assertEquals(32, list.adapter!!.itemCount)
    }

    @Test
    fun thePopularSongsComeFromTheCachedTopListAndPlayAllPlaysTheFirst() {
        val top = listOf(MusicBean("v1", "Golden Sky", "", "The Lanterns", "3:07", ""), MusicBean("v2", "Neon Lights", "", "Lila Moon", "3:05", ""))
        ShadowSettings.setCanDrawOverlays(true)
        // Writes the top list as JSON into the cache file that the screen reads when it is built,
        // so this must happen before the activity exists.
        File(app.externalCacheDir, "us_top.txt").writeText(Gson().toJson(top))
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val rows = activity.findViewById<RecyclerView>(R.id.search_popular_rec)
        // Rows show titles and artists, so one title and one artist are looked for.
        assertTrue(texts(rows).containsAll(listOf("Golden Sky", "Lila Moon")))
        activity.findViewById<View>(R.id.search_popular_play_all).performClick()
        assertEquals(YTService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        // Play all makes the first entry current and queues the whole list in order.
        assertEquals("v1", YTService.mCurrentVideo!!.mVideoId)
        assertEquals(top, QueueLab.sQueueLab!!.queues)

        // A damaged cache file gives no popular songs, not a crash.
        File(app.externalCacheDir, "us_top.txt").writeText("[{\"mTitle\":")
        val damaged = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        assertEquals(0, damaged.findViewById<RecyclerView>(R.id.search_popular_rec).adapter!!.itemCount)
    }

    @Test
    fun aSearchIsKeptInTheHistoryOnceAndTheHistoryClears() {
        val first = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        search(first, "nova")
        search(first, "jazz")
        // Searching "nova" a second time adds no second chip, so the history holds "nova" and
        // "jazz" in that order.
        search(first, "nova")
        val again = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val chips = again.findViewById<NewFlowLayout>(R.id.his_flow)
        waitFor { texts(chips) == listOf("nova", "jazz") }
        again.findViewById<View>(R.id.search_delete_all_his).performClick()
        val afterClear = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        // The clear is read through a new screen only after real time has passed and the main
        // looper has run.
        Thread.sleep(300)
        idle()
        assertTrue(texts(afterClear.findViewById<NewFlowLayout>(R.id.his_flow)).isEmpty())
    }

    @Test
    fun anEmptySearchStaysOnTheDefaultPageAndNoResultShowsThePrompt() {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        search(activity, "")
        // With an empty query, the page shown stays the default search page.
        assertTrue(activity.supportFragmentManager.fragments[0].childFragmentManager.fragments[0] is DefaultSearchFragment)
        search(activity, "zzzz")
        val result = fragment(activity, VideoSearchFragment::class.java).requireView()
        // "zzzz" matches nothing, so the empty-result prompt appears.
        waitFor { result.findViewById<View>(R.id.search_null_prompt).visibility == View.VISIBLE }
    }

    @Test
    fun aPlaylistResultOpensThePlaylistScreen() {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        search(activity, "nova")
        search(activity, "jazz")
        // The result pages are the latest search's own.
        assertEquals("jazz", fragment(activity, VideoListSearchFragment::class.java).requireArguments().getString("search_key"))
        val list = fragment(activity, VideoListSearchFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rec_search_result)
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        assertTrue(texts(list).contains("Jazz"))
        // Tapping the first row's root view opens the playlist screen, with its PlaylistBean
        // passed under "play_list".
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.root).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(PlayListActivity::class.java.name, intent.component!!.className)
        assertEquals("PLcmJazz05", intent.getParcelableExtra<PlaylistBean>("play_list")!!.playlistId)
    }
}
