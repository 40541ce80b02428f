/*
 * Drives the player module through Robolectric: YTService started from a song list, its floating
 * mini-player, next and previous per play mode, the local player and its queue dialog, the
 * equalizer and the sleep timer. Much of the state is static on the player classes
 * (YTService.mCurrentVideo, mCurrentMode, isPlaying, QueueLab.sQueueLab,
 * LocalQueueLab.sLocalQueueLab), so each test sets what it needs itself and puts the play mode
 * back to "ORDER" after changing it. Services are built with Robolectric controllers rather than
 * started by the system. Started intents are read back from the application's shadow queue, and
 * each read consumes one.
 */
package com.selreto.module_player

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.app.NotificationManager
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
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
import com.selreto.module_ui.me.setting.SettingActivity
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSettings
import java.util.concurrent.TimeUnit

class PlayersTest : AppTestBase() {

    /**
     * Three beans v1..v3 titled "Song 1".."Song 3"; queue order, titles and indexes are all
     * compared against this list, so its order matters.
     */
    private val songs = (1..3).map { MusicBean("v$it", "Song $it", "https://i.ytimg.com/vi/v$it/hqdefault.jpg", "Artist $it", "3:00", "$it") }

    /**
     * Replaces the shared static queue with one built from the three songs around the chosen
     * current song, and makes that song current before the service is created, so the service sees
     * both from its first call.
     */
    private fun queue(current: MusicBean): YTService {
        QueueLab.sQueueLab = QueueLab().apply { addMusicListToQueue(songs, current) }
        YTService.mCurrentVideo = current
        return Robolectric.buildService(YTService::class.java).create().get()
    }

    @Test
    fun aSongRowQueuesTheListPlaysItAndThePlayerScreenFollowsThePage() {
        // Without overlay permission, starting the player shows a permission dialog instead, as
        // withoutTheOverlayPermissionPlayAsksForItAndBackKeepsTheQuestion checks.
        ShadowSettings.setCanDrawOverlays(true)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val list = RecyclerView(host).apply { layoutManager = LinearLayoutManager(host) }
        host.setContentView(list)
        val adapter = SongSheetAdapter(host.supportFragmentManager)
        list.adapter = adapter
        adapter.submitList(songs)
        idle()
        // Row 1 is "Song 2", so the whole list is queued with the second song current.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        // The click starts both the service and the player screen; each is read from its own
        // queue.
        assertEquals(YTService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        val playIntent = shadowOf(app).nextStartedActivity
        assertEquals(PlayActivity::class.java.name, playIntent.component!!.className)
        assertEquals(songs.map { it.mVideoId }, QueueLab.sQueueLab!!.queues.map { it.mVideoId })

        val controller = Robolectric.buildService(YTService::class.java).create()
        // Any bindService to YTService's component now connects to this controller's binder, so
        // the player screen built below talks to this same service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, YTService::class.java), controller.get().onBind(Intent()))
        controller.startCommand(0, 1)
        // The started service records the play, and a count of 1 for v2 shows it was stored once.
        waitFor { db { DBHelper.playHistoryDao!!.isRepeated("v2") } == 1 }

        val screen = Robolectric.buildActivity(PlayActivity::class.java, playIntent).setup()
        val player = screen.get()
        assertEquals("Song 2", player.findViewById<TextView>(R.id.tv_song_name).text)
        // A fresh JavaScriptInterface serves each call and still moves the player, so these
        // callbacks reach it through shared state, not through the instance. State "1" marks
        // playback as running. Times are in seconds: 75 shows as 01:15 and 200 as 03:20.
        JavaScriptInterface().onPlayerReady()
        JavaScriptInterface().onPlayerStateChanged("1")
        JavaScriptInterface().onCurrentTimeChanged("75", "200")
        idle()
        assertTrue(YTService.isPlaying)
        assertEquals("01:15", player.findViewById<TextView>(R.id.duration_start).text)
        assertEquals("03:20", player.findViewById<TextView>(R.id.duration_end).text)
        // State "0" ends the video, and in the starting mode the player moves on from Song 2 to
        // the next queued song, Song 3.
        JavaScriptInterface().onPlayerStateChanged("0")
        idle()
        assertEquals("Song 3", player.findViewById<TextView>(R.id.tv_song_name).text)

        // The first mode tap, before any mini-player: the mode and its icon follow.
        player.findViewById<View>(R.id.btn_playmode).performClick()
        assertEquals("REPEAT", YTService.mCurrentMode)
        assertEquals(R.drawable.icon_controls_repeat_one, shadowOf(player.findViewById<ImageView>(R.id.btn_playmode).drawable).createdFromResId)
        // mCurrentMode is static, so it is set back before any other test reads it.
        YTService.mCurrentMode = "ORDER"

        // Turned to landscape, the screen is rebuilt as the full-screen player, whose exit button asks for portrait.
        RuntimeEnvironment.setQualifiers("+land")
        // The configuration is rebuilt after the qualifier change so that it carries landscape;
        // configurationChange then recreates the activity, as assertNotSame confirms.
        screen.configurationChange(Configuration(app.resources.configuration))
        idle()
        val full = screen.get()
        assertNotSame(player, full)
        val exit = full.findViewById<View>(R.id.play_exit_full)
        assertEquals(View.VISIBLE, exit.visibility)
        exit.performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, full.requestedOrientation)
        controller.destroy()
    }

    /**
     * One mini-player hint at a time, a saved "not_show" choice, a tap that reopens the full
     * player, and a long drag that stops the service.
     */
    @Test
    fun theMiniPlayerKeepsItsHintChoiceReopensThePlayerOnATapAndEndsOnTheCloseArea() {
        ShadowSettings.setCanDrawOverlays(true)
        YTService.mCurrentVideo = songs[0]
        val controller = Robolectric.buildService(YTService::class.java).create()
        val service = controller.get()
        service.loadSmallPlayer()
        val firstHint = service.mWarningDialog!!
        // A second loadSmallPlayer replaces the first hint view: once the looper runs, the first
        // hint has no parent, so only one hint stays attached.
        service.loadSmallPlayer()
        idle()
        assertEquals(null, firstHint.parent)
        val hint = service.mWarningDialog as ViewGroup
        // The hint's child 1 is the check box, and clicking child 2 closes the hint and saves the
        // checked state as not_show = true in the "waning_dialog" preferences.
        val box = hint.getChildAt(1) as CheckBox
        box.performClick()
        assertTrue(box.isChecked)
        hint.getChildAt(2).performClick()
        assertTrue(app.getSharedPreferences("waning_dialog", Context.MODE_PRIVATE).getBoolean("not_show", false))
        assertEquals(null, hint.parent)

        // Builds a single-pointer event at x = 10 and the given y. A down and an up at the same y
        // make a tap; a move to a large y makes a drag.
        fun touch(view: View, action: Int, y: Float) = view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, y, 0))
        // The touch target is the last, topmost child of the container's second child. It is
        // looked up again on each call because loadSmallPlayer builds new views.
        fun cover() = ((service.mSmallContainer as ViewGroup).getChildAt(1) as ViewGroup).let { it.getChildAt(it.childCount - 1) }
        val window = service.mSmallContainer!!
        touch(cover(), MotionEvent.ACTION_DOWN, 10f)
        touch(cover(), MotionEvent.ACTION_UP, 10f)
        assertEquals(PlayActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        idle()
        // The tap opens the full player and removes the floating window.
        assertEquals(null, window.parent)

        service.loadSmallPlayer()
        // With not_show saved, the reopened mini-player leaves its hint unattached.
        assertEquals(null, service.mWarningDialog!!.parent)
        YTService.isPlaying = true
        touch(cover(), MotionEvent.ACTION_DOWN, 10f)
        // y = 100000 lies far below any screen, so the drag ends in the close area; releasing
        // there makes the service stop itself and clears isPlaying.
        touch(cover(), MotionEvent.ACTION_MOVE, 100000f)
        touch(cover(), MotionEvent.ACTION_UP, 100000f)
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertFalse(YTService.isPlaying)
        controller.destroy()
    }

    @Test
    fun nextAndPreviousFollowThePlayModeAndWrapAtTheEnds() {
        // Starts on the last song, v3, so next in ORDER wraps to v1 and previous from v1 wraps
        // back to v3.
        val service = queue(songs[2])
        YTService.mCurrentMode = "ORDER"
        service.loadNextVideo(true)
        assertEquals("v1", YTService.mCurrentVideo!!.mVideoId)
        service.loadNextVideo(false)
        assertEquals("v3", YTService.mCurrentVideo!!.mVideoId)
        YTService.mCurrentMode = "REPEAT"
        // REPEAT keeps the current song for next.
        service.loadNextVideo(true)
        assertEquals("v3", YTService.mCurrentVideo!!.mVideoId)
        YTService.mCurrentMode = "SHUFFLE"
        // In SHUFFLE each next gives one of the three songs other than the one playing; this is
        // checked over five steps.
        repeat(5) {
            val before = YTService.mCurrentVideo
            service.loadNextVideo(true)
            assertNotEquals(before, YTService.mCurrentVideo)
            assertTrue(songs.contains(YTService.mCurrentVideo))
        }
        // With the previous-button flag set, previous in SHUFFLE steps back in list order with
        // wrap-around: from index 0, (0 + 2) % 3 = 2, which is v3, and from index 2 it gives index
        // 1.
        service.mPreButtonClick = true
        val before = songs.indexOf(YTService.mCurrentVideo)
        service.loadNextVideo(false)
        assertEquals(songs[(before + 2) % 3], YTService.mCurrentVideo)
        YTService.mCurrentMode = "ORDER"
        // Called directly because no controller owns this service.
        service.onDestroy()
    }

    @Test
    fun theLocalPlayerPlaysTheQueueInItsMode() {
        val local = (1..3).map { i -> Song().apply { name = "Local $i"; singer = "S"; path = "/sdcard/Music/$i.mp3"; duration = 1000; id = i.toLong() } }
        LocalQueueLab.sLocalQueueLab = LocalQueueLab().apply { addMusicListToQueue(local); currentSong = local[2] }
        val activity = Robolectric.buildActivity(LocalPlayingActivity::class.java).setup().get()
        // Opening the local player screen starts its service.
        assertEquals(LocalPlayingService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertEquals("Local 3", activity.findViewById<TextView>(R.id.song_title).text)
        // From the last song, the starting mode wraps to the first. Mode 3 gives the same answer
        // here, and with an empty queue mode 1 yields null rather than throwing.
        assertEquals("Local 1", LocalQueueLab.sLocalQueueLab!!.getNextSong()!!.name)
        LocalQueueLab.sLocalQueueLab!!.playMode = 3
        assertEquals("Local 1", LocalQueueLab.sLocalQueueLab!!.getNextSong()!!.name)
        LocalQueueLab.sLocalQueueLab!!.queues.clear()
        LocalQueueLab.sLocalQueueLab!!.playMode = 1
        assertEquals(null, LocalQueueLab.sLocalQueueLab!!.getNextSong())

        // The mode button's setting outlives the process: a new queue starts in it.
        repeat(2) { activity.findViewById<View>(R.id.play_mode).performClick() }
        assertEquals(3, LocalQueueLab().playMode)
    }

    @Test
    fun theLocalServiceShowsItsControlsForASongThatWontLoadAndNextOnAClearedQueueKeepsIt() {
        // The path names a file that is not there, so the player cannot load this song.
        val gone = Song().apply { name = "Gone"; singer = "S"; path = "/sdcard/Music/gone.mp3"; duration = 1000; id = 9 }
        LocalQueueLab.sLocalQueueLab = LocalQueueLab().apply { addMusicListToQueue(listOf(gone)); currentSong = gone }
        // The "NEXT NO" action rides on the controller's intent and is delivered again on
        // startCommand below; create alone already puts the service in the foreground.
        val service = Robolectric.buildService(LocalPlayingService::class.java, Intent(app, LocalPlayingService::class.java).setAction("NEXT NO")).create()
        assertTrue(shadowOf(service.get()).lastForegroundNotification != null)
        // The channel id is the service's canonical class name, and any importance other than NONE
        // means the channel is not muted.
        val channel = app.getSystemService(NotificationManager::class.java).getNotificationChannel(LocalPlayingService::class.java.canonicalName)
        assertNotEquals(NotificationManager.IMPORTANCE_NONE, channel.importance)
        // With the queue emptied, the next request finds no song, and current stays on "Gone"
        // instead of becoming null.
        LocalQueueLab.sLocalQueueLab!!.queues.clear()
        service.startCommand(0, 1)
        assertEquals("Gone", LocalQueueLab.sLocalQueueLab!!.currentSong!!.name)
        service.destroy()
    }

    @Test
    fun withoutTheOverlayPermissionPlayAsksForItAndBackKeepsTheQuestion() {
        // No overlay permission is granted here, so YTService.start shows the PermissionDialog
        // tagged "permission" on this activity, and Back leaves it showing.
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        YTService.start(activity, songs[0])
        idle()
        val dialog = (activity.supportFragmentManager.findFragmentByTag("permission") as PermissionDialog).requireDialog()
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)
    }

    @Test
    fun theQueueDialogPlaysARowRemovesAnyButThePlayingSongAndClears() {
        val local = (1..3).map { i -> Song().apply { name = "Local $i"; singer = "S"; path = "/sdcard/Music/$i.mp3"; duration = 1000; id = i.toLong() } }
        // local[0] is playing, so row 0 is the current song.
        LocalQueueLab.sLocalQueueLab = LocalQueueLab().apply { addMusicListToQueue(local); currentSong = local[0] }
        val activity = Robolectric.buildActivity(LocalPlayingActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.iv_playlist).performClick()
        idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("playlist_dialog") as PlaylistDialog
        val rows = dialog.recyclerview
        fun row(i: Int) = rows.findViewHolderForAdapterPosition(i)!!.itemView
        // The more button removes nothing on the playing row; on row 1 it drops "Local 2".
        row(0).findViewById<View>(R.id.iv_more).performClick()
        assertEquals(3, LocalQueueLab.sLocalQueueLab!!.queues.size)
        row(1).findViewById<View>(R.id.iv_more).performClick()
        assertEquals(listOf("Local 1", "Local 3"), LocalQueueLab.sLocalQueueLab!!.queues.map { it!!.name })
        // Each read consumes one queued service intent, so emptying the queue here leaves the
        // check below seeing only the intent from the row tap.
        while (shadowOf(app).nextStartedService != null) continue
        idle()
        // After the removal, row 1 is "Local 3"; tapping it makes that song current and starts the
        // service.
        row(1).findViewById<View>(R.id.rl_content).performClick()
        assertEquals("Local 3", LocalQueueLab.sLocalQueueLab!!.currentSong!!.name)
        assertEquals(LocalPlayingService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        dialog.clearAll.performClick()
        assertTrue(LocalQueueLab.sLocalQueueLab!!.queues.isEmpty())
    }

    @Test
    fun theEqualizerShowsTheBandsAndKeepsTheirLevels() {
        LocalQueueLab.sLocalQueueLab = LocalQueueLab()
        Settings.isEqualizerReloaded = true
        // Opens a new equalizer screen on each call and walks its view tree breadth-first, one
        // level per sequence element, stopping when a level has no children. SeekBars therefore
        // come out shallowest first and left to right, so indexes 0 and 1 name the same bands on
        // every opening.
        fun bars() = (Robolectric.buildActivity(EqActivity::class.java).setup().get().window.decorView as android.view.ViewGroup).let { root ->
            generateSequence(listOf<android.view.View>(root)) { level -> level.filterIsInstance<android.view.ViewGroup>().flatMap { g -> (0 until g.childCount).map(g::getChildAt) }.ifEmpty { null } }
                .flatten().filterIsInstance<SeekBar>().toList()
        }
        val bars = bars()
        assertTrue(bars.size > 1)
        // The level of band 1, which is never moved, is kept to compare after reopening.
        val flat = bars[1].progress
        bars[0].progress = 3
        idle()
        // Moving band 0 stores its position in Settings.seekbarpos[0].
        assertEquals(3, Settings.seekbarpos[0])
        // Opened again: the moved band where it was left, the others flat.
        assertEquals(listOf(3, flat), bars().take(2).map { it.progress })
    }

    /**
     * Counts stop events of both TimeStopEvent classes, the one in the bus package and the local
     * player's, so a single expiry that posts both gives 2.
     */
    class StopListener {
        var stops = 0
        @Subscribe fun onStop(event: TimeStopEvent) { stops++ }
        @Subscribe fun onLocalStop(event: com.selreto.module_player.LocalPlayer.bus.TimeStopEvent) { stops++ }
    }

    @Test
    fun theSleepTimerCountsDownThenStopsEveryPlayer() {
        val screen = Robolectric.buildActivity(SleepDialog::class.java).setup()
        // The switch starts the timer service with the default of 300 seconds.
        screen.get().findViewById<SwitchCompat>(R.id.checkbox).performClick()
        val intent = shadowOf(app).nextStartedService
        assertEquals(SleepService::class.java.name, intent.component!!.className)
        assertEquals(300, intent.getIntExtra("sleep_time", 0))

        // Registered before the timer runs, so no stop event is missed.
        val listener = StopListener().also { EventBus.getDefault().register(it) }
        // The same intent is reused with sleep_time overwritten to 3 seconds to keep the countdown
        // short.
        val timer = Robolectric.buildService(SleepService::class.java, intent.putExtra("sleep_time", 3)).create().startCommand(0, 1)
        assertTrue(SleepService.isRunning)
        // While it runs, the timer screen can be left and opened again.
        screen.pause().stop().destroy()
        Robolectric.buildActivity(SleepDialog::class.java).setup().pause().stop().destroy()
        // Created so the timer has a YTService to stop.
        val youtube = Robolectric.buildService(YTService::class.java).create().get()
        // After 2 of the 3 seconds, 1 remains and nothing has stopped yet; the third second fires
        // both events and makes YTService stop itself.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(1, SleepService.remainingSeconds)
        assertEquals(0, listener.stops)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(2, listener.stops)
        assertTrue(shadowOf(youtube).isStoppedBySelf)
        youtube.onDestroy()
        timer.destroy()
        EventBus.getDefault().unregister(listener)
    }
}
