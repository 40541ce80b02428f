/*
 * Tests the movie screens end to end under Robolectric: search with paged results and a search
 * history, the filter popup and the request it builds, the detail player, collecting, and the
 * watch history. Results arrive asynchronously from the test backend, so each test acts on views
 * and then waits for the adapters to catch up. Opening a movie is checked by reading the next
 * started intent for the player and its MovieBean extra. The detail helper stands in for the
 * hidden WebView: it passes the first episode's page text to the repository's script bridge, and
 * that is what fills the title and episode rows.
 */
package com.selreto.module_ui.movies

import android.content.Intent
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selreto.crazymusic.AppTestBase
import com.selreto.crazymusic.R
import com.selreto.module_database.module.DBHelper
import com.selreto.module_database.module.module.MovieBean
import com.selreto.module_player.videoplayer.ActivityVideoPlayer
import com.selreto.module_ui.movies.collect.MovieCollectActivity
import com.selreto.module_ui.movies.filter.MovieFilterActivity
import com.selreto.module_ui.movies.history.MovieHistoryActivity
import com.selreto.module_ui.movies.module.RequestBean
import com.selreto.module_ui.movies.search.SearchMovieActivity
import com.selreto.supermusic.view.NewFlowLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.URL

class MoviesTest : AppTestBase() {

    /**
     * Overload aimed at the movie search box, so tests pass only the screen and the query.
     */
    private fun search(activity: SearchMovieActivity, query: String) = search(activity.findViewById<AutoCompleteTextView>(R.id.search_movie_edit), query)

    /**
     * Reads the title of each attached child in layout order. Rows that are not laid out are left
     * out, which is why tests also wait on childCount.
     */
    private fun titles(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_movie_name).text.toString() }

    /**
     * Consumes the next started intent, so two calls in a row read two different starts. It fails
     * if that start is not the player.
     */
    private fun openedMovie(): MovieBean {
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ActivityVideoPlayer::class.java.name, intent.component!!.className)
        return intent.getParcelableExtra("video_bean")!!
    }

    /**
     * Opens the detail screen, then plays the part of the page script that its hidden WebView
     * would run: the first episode's watch page, as loaded from the movie site, is handed to the
     * page bridge.
     */
    private fun detail(movie: MovieBean): ActivityVideoPlayer {
        val detail = Robolectric.buildActivity(ActivityVideoPlayer::class.java, Intent(app, ActivityVideoPlayer::class.java).putExtra("video_bean", movie)).setup().get()
        val repository = detail.viewModel.repository
        // The watch list fills asynchronously, and reading index 0 while it is still empty would
        // throw.
        waitFor { repository.movieDetailBean.watchList.isNotEmpty() }
        // URL.readText makes a blocking fetch of the episode page. The fetched text goes through
        // the same bridge method the page script would call.
        repository.MyJavaScriptInterface().processHTML(URL(repository.movieDetailBean.watchList[0]).readText(), 0)
        // The title is set only after the bridge has handled the page, so this wait marks the end
        // of the detail load.
        waitFor { detail.findViewById<TextView>(R.id.tv_title).text.startsWith(movie.mTitle) }
        return detail
    }

    @Test
    fun searchShowsTheMatchingMoviesPageByPageAndATileOpensItsDetail() {
        val activity = Robolectric.buildActivity(SearchMovieActivity::class.java).setup().get()
        search(activity, "s")
        val grid = activity.findViewById<RecyclerView>(R.id.rec_movie_result)
        // Six titles hold an "s": five on the first page, the sixth on the next.
        waitFor { grid.adapter!!.itemCount == 6 && grid.childCount == 6 }
        assertTrue(titles(grid).containsAll(listOf("Ocean of Stars", "Silver Roads", "Wild Hearts")))
        // The first tile must open the player for that same title. Its URL is built from the title
        // lowercased with spaces turned to hyphens, so Silver Roads ends in silver-roads/.
        grid.getChildAt(0).performClick()
        val opened = openedMovie()
        assertEquals(titles(grid)[0], opened.mTitle)
        assertEquals("https://ww2.123moviesoknow.com/" + opened.mTitle.lowercase().replace(' ', '-') + "/", opened.mMovieUrl)
    }

    @Test
    fun aNewSearchPagesAgain() {
        val activity = Robolectric.buildActivity(SearchMovieActivity::class.java).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.rec_movie_result)
        search(activity, "s")
        waitFor { grid.adapter!!.itemCount == 6 && grid.childCount == 6 }
        // Waiting until the repository reports no more data ensures the first query has finished
        // paging. Otherwise a late page of the old query could be taken for the new one.
        waitFor { activity.viewmodel.repository.noMoreData }
        // Six titles hold an "e" too, the sixth on the second page.
        search(activity, "e")
        // Compared as a set, because only membership is asserted and not the order across the two
        // pages.
        waitFor { titles(grid).toSet() == setOf("Ocean of Stars", "The Last Signal", "Silver Roads", "Midnight Detectives", "Wild Hearts", "Golden Valley") }
    }

    @Test
    fun aSearchIsKeptInTheHistoryOnceAndTheHistoryClears() {
        val activity = Robolectric.buildActivity(SearchMovieActivity::class.java).setup().get()
        search(activity, "ocean")
        search(activity, "wild")
        // Repeating ocean must not add a second chip, and the chips keep the order in which the
        // queries were first made.
        search(activity, "ocean")
        val chips = activity.findViewById<NewFlowLayout>(R.id.his_flow)
        waitFor { texts(chips) == listOf("ocean", "wild") }
        activity.findViewById<View>(R.id.search_delete_all_his).performClick()
        // Clearing hides the whole history block, not just its chips.
        waitFor { activity.findViewById<View>(R.id.ll_movie_his).visibility == View.GONE }
    }

    @Test
    fun theFilterRequestCarriesEachChoiceAndTheGridFollowsIt() {
        // The screen gets type 1 as an extra, and the same 1 is the first value of the request
        // asserted later.
        val activity = Robolectric.buildActivity(MovieFilterActivity::class.java, Intent(app, MovieFilterActivity::class.java).putExtra("type", 1)).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.rec_filter_movie)
        // Before any choice, the grid holds the unfiltered results for this type.
        waitFor { titles(grid).toSet() == setOf("Ocean of Stars", "City Lights Story", "Wild Hearts") }

        activity.findViewById<View>(R.id.tv_clean).performClick()
        idle()
        // The click on tv_clean is what shows the filter popup.
        assertTrue(activity.movieFilterPopup.isShowing)
        val popup = activity.movieFilterPopup.contentView
        // Each pick clicks a row through its view holder, so that position must already be bound
        // in the popup's list. The idle lets the resulting request go out before the next wait.
        fun pick(list: Int, position: Int) {
            popup.findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            idle()
        }
        pick(R.id.rev_release, 0)
        // The release pick widens the grid from three titles to five, in the order asserted.
        waitFor { titles(grid) == listOf("Ocean of Stars", "City Lights Story", "Wild Hearts", "The Last Signal", "Golden Valley") }
        pick(R.id.rev_type, 1)
        waitFor { titles(grid) == listOf("Silver Roads", "Midnight Detectives") }
        pick(R.id.rev_genres, 11)
        // Type position 1 narrows the grid to two series, and genre position 11 narrows it to one.
        waitFor { titles(grid) == listOf("Silver Roads") }
        pick(R.id.rev_sort_by, 0)
        // The assembled request is checked as a whole after the last pick. The grid must still
        // hold the single match, since sorting a one-item list changes nothing.
        assertEquals(RequestBean(1, "posttime", "tv_series", "", "", "", "6"), activity.requestBean)
        waitFor { titles(grid) == listOf("Silver Roads") }
        // The popup's window outlives the test otherwise.
        activity.movieFilterPopup.dismiss()
    }

    @Test
    fun theDetailShowsTheMovieAndLikeCollectsItOpenFromCollectedAndUncollect() {
        val movie = MovieBean("Silver Roads", "", "https://ww2.123moviesoknow.com/silver-roads/", "HD", "Episode 3", 2)
        val detail = detail(movie)
        // The movie's episode text says Episode 3, and the detail page lays out three episode
        // rows.
        assertEquals(3, detail.findViewById<android.view.ViewGroup>(R.id.ll_ep).childCount)
        detail.findViewById<View>(R.id.iv_like).performClick()
        waitFor { db { DBHelper.isCollectVideo("103") } }

        val collected = Robolectric.buildActivity(MovieCollectActivity::class.java).setup().get()
        val list = collected.findViewById<RecyclerView>(R.id.rv_collect)
        waitFor { texts(list).contains("Silver Roads") }
        list.getChildAt(0).performClick()
        assertEquals(movie.mMovieUrl, openedMovie().mMovieUrl)
        // iv_more on a collected row removes it. With the only item gone, the whole list is
        // hidden.
        list.getChildAt(0).findViewById<View>(R.id.iv_more).performClick()
        waitFor { list.visibility == View.GONE }
    }

    @Test
    fun aPlayedMovieIsInTheHistoryOnce() {
        val movie = MovieBean("Ocean of Stars", "", "https://ww2.123moviesoknow.com/ocean-of-stars/", "HD", "Full", 1)
        // Opening the same movie twice must leave one history entry, not two.
        repeat(2) { detail(movie) }
        val history = Robolectric.buildActivity(MovieHistoryActivity::class.java).setup().get()
        val list = history.findViewById<RecyclerView>(R.id.rec_movie_history)
        waitFor { titles(list) == listOf("Ocean of Stars") }
        list.getChildAt(0).performClick()
        assertEquals(movie.mMovieUrl, openedMovie().mMovieUrl)
    }
}
