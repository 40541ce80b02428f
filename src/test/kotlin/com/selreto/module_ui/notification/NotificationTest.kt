/*
 * Tests the song notifications and the alarm that repeats them. The main screen arms an alarm for
 * MusicUpdateReceiver and fills static song slots in NotiManager, one per source: play history,
 * favorite singer and country chart. The receiver then posts a notification built from one of
 * those slots, and the boot receiver posts a plain one when none is set. The slots outlive each
 * test, so the song slots are cleared before every test.
 */
package com.selreto.module_ui.notification

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.selreto.crazymusic.AppTestBase
import com.selreto.module_database.module.DBHelper
import com.selreto.module_database.module.FavoriteSinger.FavoriteSingerBean
import com.selreto.module_database.module.module.MusicBean
import com.selreto.module_database.module.module.SingerBean
import com.selreto.module_splash.SplashActivity
import com.selreto.module_ui.MainActivity
import com.selreto.module_ui.music.singer.SingerPersonalActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class NotificationTest : AppTestBase() {

    private val notifications get() = app.getSystemService(NotificationManager::class.java)
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))

    /**
     * Returns the class name of the receiver that the next scheduled alarm's pending intent
     * targets, or null if no alarm is scheduled. Peeking leaves the alarm in place.
     */
    private fun armedReceiver() = alarms.peekNextScheduledAlarm()?.let { shadowOf(it.operation).savedIntent.component?.className }

    @Before
    fun noSongChosenYet() {
        NotiManager.historyMusicBean = null
        NotiManager.favoriteMusicBean = null
        NotiManager.countryMusicBean = null
    }

    @Test
    fun theMainScreenPicksASongFromEachSourceAndTheAlarmPostsItsNotification() {
        passContentGate()
        db {
            DBHelper.insertPLayHistory(MusicBean("cm01gzPdJpc", "Golden Sky", "https://i.ytimg.com/vi/cm01gzPdJpc/hqdefault.jpg", "The Lanterns"), 1)
            DBHelper.insertFavoriteSinger(SingerBean("Nova Reed", "", "9000000", true))
        }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(MusicUpdateReceiver::class.java.name, armedReceiver())
        // The three sources are queried asynchronously after the screen is set up, so the test
        // waits for all three slots.
        waitFor { NotiManager.historyMusicBean != null && NotiManager.countryMusicBean != null && NotiManager.favoriteMusicBean != null }
        assertEquals("Golden Sky", NotiManager.historyMusicBean!!.mTitle)
        assertEquals("Nova Reed", NotiManager.favoriteSingerBean.name)

        // Takes the armed alarm off the schedule, so the final check proves the receiver armed a
        // new one.
        alarms.nextScheduledAlarm
        MusicUpdateReceiver().onReceive(app, Intent(app, MusicUpdateReceiver::class.java))
        // 123321 is the id the song notification is posted under in every test here.
        waitFor { notifications.activeNotifications.any { it.id == 123321 } }
        val title = notifications.activeNotifications.first { it.id == 123321 }.notification.extras.getString(NotificationCompat.EXTRA_TITLE)
        // Which source the receiver picks is not fixed, so any of the three titles is accepted.
        assertTrue(title in listOf("Mixed for you", "Recommended songs", "New & trending songs"))
        assertEquals(MusicUpdateReceiver::class.java.name, armedReceiver())
    }

    @Test
    fun withHistoryAndNoFavoriteSingerTheRecommendedSongsOpenTheHistoryArtistsPage() {
        passContentGate()
        // The static favorite singer holds a stale name, while the database has no favorite singer
        // at all.
        NotiManager.favoriteSingerBean = FavoriteSingerBean().apply { name = "Someone before" }
        val song = MusicBean("cm01gzPdJpc", "Golden Sky", "https://i.ytimg.com/vi/cm01gzPdJpc/hqdefault.jpg", "The Lanterns")
        db { DBHelper.insertPLayHistory(song, 1) }
        // Picked by an earlier main screen of this process: the two queries may then come back in either order.
        NotiManager.historyMusicBean = song
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor { NotiManager.favoriteMusicBean != null }
        // Posted directly with the favorite-singer type. The tap must name the artist of the
        // history song, not the stale singer.
        NotiManager.createImageNotification(app, NotiManager.favoriteMusicBean!!, NotiManager.TYPE_FAVORITE_SINGER_SONGS)
        waitFor { notifications.activeNotifications.any { it.id == 123321 } }
        val tap = shadowOf(notifications.activeNotifications.first { it.id == 123321 }.notification.contentIntent).savedIntent
        assertEquals("The Lanterns", tap.getParcelableExtra<SingerBean>("singer")!!.name)
    }

    @Test
    fun eachSourceHasItsOwnTextAndAFavoriteSingersSongOpensTheSingerPage() {
        val song = MusicBean("v1", "Golden Sky", "", "The Lanterns")
        NotiManager.favoriteMusicBean = song
        NotiManager.favoriteSingerBean = FavoriteSingerBean().apply { name = "The Lanterns" }
        val expected = mapOf(
            NotiManager.TYPE_HISTORY_SONGS to Triple("Mixed for you", "You may like Golden Sky", SplashActivity::class.java),
            NotiManager.TYPE_FAVORITE_SINGER_SONGS to Triple("Recommended songs", "People who like The Lanterns also like this", SingerPersonalActivity::class.java),
            NotiManager.TYPE_COUNTRY_SONGS to Triple("New & trending songs", "Golden Sky", SplashActivity::class.java)
        )
        // Each post reuses id 123321 and replaces the previous one, so the lookup always finds the
        // notification for the current type.
        expected.forEach { (type, texts) ->
            NotiManager.createNewSongsNotification(app, null, song, type)
            val posted = notifications.activeNotifications.first { it.id == 123321 }.notification
            assertEquals(texts.first, posted.extras.getString(NotificationCompat.EXTRA_TITLE))
            assertEquals(texts.second, posted.extras.getString(NotificationCompat.EXTRA_TEXT))
            val tap = shadowOf(posted.contentIntent).savedIntent
            assertEquals(texts.third.name, tap.component!!.className)
            // Only the favorite-singer tap carries a singer extra, taken from favoriteSingerBean.
            if (type == NotiManager.TYPE_FAVORITE_SINGER_SONGS) assertEquals("The Lanterns", tap.getParcelableExtra<SingerBean>("singer")!!.name)
        }
    }

    @Test
    fun withNoSongChosenThePlainNotificationShowsAndTheSwitchStopsTheAlarm() {
        // With every song slot null, boot posts the plain notification and arms the update alarm.
        BootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        // single() also fails if the song notification was posted alongside the plain one.
        assertTrue(notifications.activeNotifications.single().id == 20190516)
        assertEquals(MusicUpdateReceiver::class.java.name, armedReceiver())

        notifications.cancelAll()
        // Removes the armed alarm, so a missing alarm afterwards shows that the receiver did not
        // re-arm.
        alarms.nextScheduledAlarm
        // Setting BASE_KEY7 to false turns the switch off. commit writes it synchronously, before
        // the receiver reads it.
        app.getSharedPreferences("app_baseinfo", Context.MODE_PRIVATE).edit().putBoolean("BASE_KEY7", false).commit()
        MusicUpdateReceiver().onReceive(app, Intent(app, MusicUpdateReceiver::class.java))
        assertEquals(0, notifications.activeNotifications.size)
        assertNull(alarms.peekNextScheduledAlarm())
    }
}
