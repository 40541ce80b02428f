package com.selreto.module_player

import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.selreto.crazymusic.AppTestBase
import com.selreto.crazymusic.R
import com.selreto.lib_ui.adapter.SongSheetAdapter
import com.selreto.module_database.module.DBHelper
import com.selreto.module_database.module.module.MusicBean
import com.selreto.module_database.module.module.Song
import com.selreto.module_player.LocalPlayer.LocalPlayingActivity
import com.selreto.module_player.LocalPlayer.LocalPlayingService
import com.selreto.module_player.LocalPlayer.LocalQueueLab
import com.selreto.module_player.LocalPlayer.PlaylistDialog
import com.selreto.module_player.LocalPlayer.equalizer.EqActivity
import com.selreto.module_player.LocalPlayer.equalizer.Settings
import com.selreto.module_player.bus.TimeStopEvent
import com.selreto.module_player.player.JavaScriptInterface
import com.selreto.module_player.player.PlayActivity
import com.selreto.module_player.player.QueueLab
import com.selreto.module_player.player.YTService
import com.selreto.module_player.sleepdialog.SleepDialog
import com.selreto.module_player.sleepdialog.SleepService
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSettings
import java.util.concurrent.TimeUnit

class PlayersTest : AppTestBase() {

    private val songs = (1..3).map { MusicBean("v$it", "Song $it", "https://i.ytimg.com/vi/v$it/hqdefault.jpg", "Artist $it", "3:00", "$it") }

    private fun queue(current: MusicBean): YTService {
        QueueLab.sQueueLab = QueueLab().apply { addMusicListToQueue(songs, current) }
        YTService.mCurrentVideo = current
        return Robolectric.buildService(YTService::class.java).create().get()
    }

    @Test
    fun aSongRowQueuesTheListPlaysItAndThePlayerScreenFollowsThePage() {
        ShadowSettings.setCanDrawOverlays(true)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val list = RecyclerView(host).apply { layoutManager = LinearLayoutManager(host) }
        host.setContentView(list)
        val adapter = SongSheetAdapter(host.supportFragmentManager)
        list.adapter = adapter
        adapter.submitList(songs)
        idle()
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        assertEquals(YTService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        val playIntent = shadowOf(app).nextStartedActivity
        assertEquals(PlayActivity::class.java.name, playIntent.component!!.className)
        assertEquals(songs.map { it.mVideoId }, QueueLab.sQueueLab!!.queues.map { it.mVideoId })

        val controller = Robolectric.buildService(YTService::class.java).create()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, YTService::class.java), controller.get().onBind(Intent()))
        controller.startCommand(0, 1)
        waitFor { db { DBHelper.playHistoryDao!!.isRepeated("v2") } == 1 }

        val player = Robolectric.buildActivity(PlayActivity::class.java, playIntent).setup().get()
        assertEquals("Song 2", player.findViewById<TextView>(R.id.tv_song_name).text)
        JavaScriptInterface().onPlayerReady()
        JavaScriptInterface().onPlayerStateChanged("1")
        JavaScriptInterface().onCurrentTimeChanged("75", "200")
        idle()
        assertTrue(YTService.isPlaying)
        assertEquals("01:15", player.findViewById<TextView>(R.id.duration_start).text)
        assertEquals("03:20", player.findViewById<TextView>(R.id.duration_end).text)
        JavaScriptInterface().onPlayerStateChanged("0")
        idle()
        assertEquals("Song 3", player.findViewById<TextView>(R.id.tv_song_name).text)
        controller.destroy()
    }

    @Test
    fun nextAndPreviousFollowThePlayModeAndWrapAtTheEnds() {
        val service = queue(songs[2])
        YTService.mCurrentMode = "ORDER"
        service.loadNextVideo(true)
        assertEquals("v1", YTService.mCurrentVideo!!.mVideoId)
        service.loadNextVideo(false)
        assertEquals("v3", YTService.mCurrentVideo!!.mVideoId)
        YTService.mCurrentMode = "REPEAT"
        service.loadNextVideo(true)
        assertEquals("v3", YTService.mCurrentVideo!!.mVideoId)
        YTService.mCurrentMode = "SHUFFLE"
        repeat(5) {
            val before = YTService.mCurrentVideo
            service.loadNextVideo(true)
            assertNotEquals(before, YTService.mCurrentVideo)
            assertTrue(songs.contains(YTService.mCurrentVideo))
        }
        service.mPreButtonClick = true
        val before = songs.indexOf(YTService.mCurrentVideo)
        service.loadNextVideo(false)
        assertEquals(songs[(before + 2) % 3], YTService.mCurrentVideo)
        YTService.mCurrentMode = "ORDER"
        service.onDestroy()
    }

    @Test
    fun theLocalPlayerPlaysTheQueueInItsMode() {
        val local = (1..3).map { i -> Song().apply { name = "Local $i"; singer = "S"; path = "/sdcard/Music/$i.mp3"; duration = 1000; id = i.toLong() } }
        LocalQueueLab.sLocalQueueLab = LocalQueueLab().apply { addMusicListToQueue(local); currentSong = local[2] }
        val activity = Robolectric.buildActivity(LocalPlayingActivity::class.java).setup().get()
        assertEquals(LocalPlayingService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertEquals("Local 3", activity.findViewById<TextView>(R.id.song_title).text)
        assertEquals("Local 1", LocalQueueLab.sLocalQueueLab!!.getNextSong()!!.name)
        LocalQueueLab.sLocalQueueLab!!.playMode = 3
        assertEquals("Local 1", LocalQueueLab.sLocalQueueLab!!.getNextSong()!!.name)
        LocalQueueLab.sLocalQueueLab!!.queues.clear()
        LocalQueueLab.sLocalQueueLab!!.playMode = 1
        assertEquals(null, LocalQueueLab.sLocalQueueLab!!.getNextSong())
    }

    @Test
    fun theQueueDialogPlaysARowRemovesAnyButThePlayingSongAndClears() {
        val local = (1..3).map { i -> Song().apply { name = "Local $i"; singer = "S"; path = "/sdcard/Music/$i.mp3"; duration = 1000; id = i.toLong() } }
        LocalQueueLab.sLocalQueueLab = LocalQueueLab().apply { addMusicListToQueue(local); currentSong = local[0] }
        val activity = Robolectric.buildActivity(LocalPlayingActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.iv_playlist).performClick()
        idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("playlist_dialog") as PlaylistDialog
        val rows = dialog.recyclerview
        fun row(i: Int) = rows.findViewHolderForAdapterPosition(i)!!.itemView
        row(0).findViewById<View>(R.id.iv_more).performClick()
        assertEquals(3, LocalQueueLab.sLocalQueueLab!!.queues.size)
        row(1).findViewById<View>(R.id.iv_more).performClick()
        assertEquals(listOf("Local 1", "Local 3"), LocalQueueLab.sLocalQueueLab!!.queues.map { it!!.name })
        while (shadowOf(app).nextStartedService != null) continue
        idle()
        row(1).findViewById<View>(R.id.rl_content).performClick()
        assertEquals("Local 3", LocalQueueLab.sLocalQueueLab!!.currentSong!!.name)
        assertEquals(LocalPlayingService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        dialog.clearAll.performClick()
        assertTrue(LocalQueueLab.sLocalQueueLab!!.queues.isEmpty())
    }

    @Test
    fun theEqualizerShowsTheBandsAndKeepsTheirLevels() {
        LocalQueueLab.sLocalQueueLab = LocalQueueLab()
        val eq = Robolectric.buildActivity(EqActivity::class.java).setup().get()
        val bars = (eq.window.decorView as android.view.ViewGroup).let { root ->
            generateSequence(listOf<android.view.View>(root)) { level -> level.filterIsInstance<android.view.ViewGroup>().flatMap { g -> (0 until g.childCount).map(g::getChildAt) }.ifEmpty { null } }
                .flatten().filterIsInstance<SeekBar>().toList()
        }
        assertTrue(bars.isNotEmpty())
        bars[0].progress = 3
        idle()
        assertEquals(3, Settings.seekbarpos[0])
    }

    class StopListener {
        var stops = 0
        @Subscribe fun onStop(event: TimeStopEvent) { stops++ }
        @Subscribe fun onLocalStop(event: com.selreto.module_player.LocalPlayer.bus.TimeStopEvent) { stops++ }
    }

    @Test
    fun theSleepTimerCountsDownThenStopsBothPlayers() {
        val dialog = Robolectric.buildActivity(SleepDialog::class.java).setup().get()
        dialog.findViewById<SwitchCompat>(R.id.checkbox).performClick()
        val intent = shadowOf(app).nextStartedService
        assertEquals(SleepService::class.java.name, intent.component!!.className)
        assertEquals(300, intent.getIntExtra("sleep_time", 0))

        val listener = StopListener().also { EventBus.getDefault().register(it) }
        val timer = Robolectric.buildService(SleepService::class.java, intent.putExtra("sleep_time", 3)).create().startCommand(0, 1)
        assertTrue(SleepService.isRunning)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(1, SleepService.remainingSeconds)
        assertEquals(0, listener.stops)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(2, listener.stops)
        timer.destroy()
        EventBus.getDefault().unregister(listener)
    }
}
