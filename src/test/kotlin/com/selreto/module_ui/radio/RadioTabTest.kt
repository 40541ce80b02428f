/*
 * Tests the radio tab under Robolectric: the radio home list, a genre's station list, the playing
 * screen with its service, and the favourite radio screen. Station lists and the current station
 * live in the shared PlayerQueueManager singleton. Tests either read it after a click or replace
 * it outright before starting the player. Playback runs on ShadowMediaPlayer, so each stream URL
 * must be registered with media info before the service prepares it. The hot stations shown are
 * checked against the bundled asset files of top stations.
 */
package com.selreto.module_ui.radio

import android.app.NotificationManager
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.selreto.crazymusic.AppTestBase
import com.selreto.crazymusic.R
import com.selreto.module_database.module.DBHelper
import com.selreto.module_database.module.module.MusicBean
import com.selreto.module_player.Radio.PlayerQueueManager
import com.selreto.module_player.Radio.RadioPlayingActivity
import com.selreto.module_player.Radio.RadioService
import com.selreto.module_ui.MainActivity
import com.selreto.module_ui.me.favoriteradio.FavoriteRadioActivity
import com.selreto.module_ui.radio.hot.RadioHotViewHolder
import com.selreto.module_ui.radio.list.RadioListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

class RadioTabTest : AppTestBase() {

    /**
     * The Pop genre's stations in the order the list must show them.
     */
    private val popStations = listOf("Pop Hits FM", "Chart Radio", "Sunny Pop", "Pop Nation", "Fresh Pop")

    @Test
    fun radioHomeShowsGenresSixHotStationsAndTheCountrysStations() {
        passContentGate()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Selecting the radio item switches the main screen to the radio tab, whose list is read
        // below.
        main.findViewById<BottomNavigationView>(R.id.main_bottom_navigation_bar).selectedItemId = R.id.navigation_radio
        val list = main.findViewById<RecyclerView>(R.id.rec_radio)
        waitFor { texts(list).containsAll(listOf("Pop", "Rock", "Jazz", "News", "US Country FM", "Texas Rock")) }
        // single() fails if the list shows no hot row or more than one.
        val hot = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }.filterIsInstance<RadioHotViewHolder>().single()
        assertEquals(6, hot.tempList!!.size)
        // Collects every station name from the three bundled top-100 pages. The hot row may show
        // any six of them, so only membership is checked.
        val all = (1..3).flatMap { i -> org.json.JSONObject(main.assets.open("radiotop100/top100_$i.json").reader().readText())
            .getJSONObject("data").getJSONArray("radiolist").let { a -> (0 until a.length()).map { a.getJSONObject(it).getString("radio_name") } } }
        assertTrue(all.containsAll(hot.tempList!!.map { it.mTitle }))
    }

    @Test
    fun genreListReadsPagesUntilOneIsMissingAndAStationOpensThePlayer() {
        val intent = Intent(app, RadioListActivity::class.java).putExtra("title", "Pop").putExtra("type", 0)
        val activity = Robolectric.buildActivity(RadioListActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.radio_list_rec)
        waitFor { list.adapter?.itemCount == popStations.size }
        // Equality in order shows the pages were read in sequence, stopped at the first missing
        // one, and repeated no station.
        assertEquals(popStations, texts(list))
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(RadioPlayingActivity::class.java.name, started.component!!.className)
        assertEquals("Chart Radio", started.getParcelableExtra<MusicBean>("MUSIC_BEAN")!!.mTitle)
        // The click also loads the whole genre list into the queue, so next and previous can walk
        // it later.
        assertEquals(popStations, PlayerQueueManager.getPlayerQueueManager().musicBeanList.map { it.mTitle })
    }

    @Test
    fun stationPlaysRecordsHistoryTogglesFavouriteAndMovesOn() {
        val stations = popStations.map { MusicBean("https://radio.example/stream/$it", it, "https://radio.example/logo/$it.png", "Pop") }
        // Replaces the singleton, so the player walks exactly these five stations, each with its
        // stream URL as mVideoId.
        PlayerQueueManager.sPlayerQueueManager = PlayerQueueManager().apply { musicBeanList = stations }
        val intent = Intent(app, RadioPlayingActivity::class.java).putExtra("MUSIC_BEAN", stations[0])
        val activity = Robolectric.buildActivity(RadioPlayingActivity::class.java, intent).setup().get()
        // Opening the playing screen starts the radio service.
        assertEquals(RadioService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        // isRepeated returns 1 once the station's stream URL is in the play history.
        waitFor { db { DBHelper.playHistoryDao!!.isRepeated(stations[0].mVideoId) } == 1 }
        val favourite = activity.findViewById<ImageView>(R.id.iv_radio_favorite)
        favourite.performClick()
        waitFor { db { DBHelper.queryFavoriteRadio(stations[0].mVideoId) } }
        favourite.performClick()
        waitFor { !db { DBHelper.queryFavoriteRadio(stations[0].mVideoId) } }
        // Each stream gets an hour-long duration and no preparation delay, so prepare completes at
        // once in the shadow.
        stations.forEach { ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(it.mVideoId), ShadowMediaPlayer.MediaInfo(3_600_000, 0)) }
        val service = Robolectric.buildService(RadioService::class.java).create().startCommand(0, 1)
        idle()
        activity.findViewById<ImageView>(R.id.iv_next).performClick()
        // Next moves from index 0 to index 1 of the queue.
        assertEquals("Chart Radio", PlayerQueueManager.getPlayerQueueManager().mCurrentMusic.mTitle)
        // The paused stream gives way to the new station, which plays and ends the spinner.
        service.startCommand(0, 2)
        idle()
        assertEquals(DataSource.toDataSource(stations[1].mVideoId), shadowOf(service.get().mMediaPlayer).dataSource)
        assertTrue(service.get().mMediaPlayer.isPlaying)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progressbar).visibility)
        activity.findViewById<ImageView>(R.id.iv_previous).performClick()
        activity.findViewById<ImageView>(R.id.iv_previous).performClick()
        // Two steps back from Chart Radio at index 1 reach Pop Hits FM at index 0, then wrap to
        // the last station, Fresh Pop.
        assertEquals("Fresh Pop", PlayerQueueManager.getPlayerQueueManager().mCurrentMusic.mTitle)
    }

    @Test
    fun aStationLeftBeforeItIsReadyEndsCleanlyAndItsControlsShow() {
        val station = MusicBean("https://radio.example/stream/slow", "Slow FM", "", "Pop")
        PlayerQueueManager.sPlayerQueueManager = PlayerQueueManager().apply { musicBeanList = listOf(station); mCurrentMusic = station }
        // A 60-second preparation delay keeps the stream unprepared when the service is destroyed.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(station.mVideoId), ShadowMediaPlayer.MediaInfo(3_600_000, 60_000))
        // ASSERT makes any media player call in a state it does not allow throw. Destroying
        // mid-prepare therefore fails the test if the service misuses the player.
        ShadowMediaPlayer.setCreateListener { _, shadow -> shadow.invalidStateBehavior = ShadowMediaPlayer.InvalidStateBehavior.ASSERT }
        val service = Robolectric.buildService(RadioService::class.java).create()
        // The service's notification channel is looked up by its canonical class name.
        // IMPORTANCE_NONE would mean the channel is blocked.
        val channel = app.getSystemService(NotificationManager::class.java).getNotificationChannel(RadioService::class.java.canonicalName)
        assertTrue(channel.importance != NotificationManager.IMPORTANCE_NONE)
        service.destroy()
    }

    @Test
    fun myRadioShowsTopicsWithoutFavouritesAndTheFavouritesWithThem() {
        // Recreated (a rotation), the screen lists each topic once.
        val empty = Robolectric.buildActivity(FavoriteRadioActivity::class.java).setup().recreate().get()
        val topics = empty.findViewById<RecyclerView>(R.id.recyclerview_recommand)
        waitFor { texts(topics).containsAll(listOf("Sports", "Talk")) }
        // The sleep and a second idle give a late duplicate load time to land before the
        // distinctness check.
        Thread.sleep(300)
        idle()
        // The list equals its distinct copy only if no topic appears twice.
        assertEquals(texts(topics).distinct(), texts(topics))
        db { DBHelper.insertFavoriteRadio(MusicBean("https://radio.example/stream/jazz", "Smooth Jazz", "", "Jazz")) }
        // With a favourite stored, a fresh screen must list it in the favourites list.
        val withFavourite = Robolectric.buildActivity(FavoriteRadioActivity::class.java).setup().get()
        val favourites = withFavourite.findViewById<RecyclerView>(R.id.rec_favorite_radio)
        waitFor { texts(favourites).contains("Smooth Jazz") }
    }
}
