/*
 * Tests the local music screen against a fake media store. Before each test MediaStoreProvider is
 * registered under the "media" authority and storage permissions are granted, then
 * LocalMusicActivity is built. Its fragments each hold an rv_local list, which lists returns in
 * fragment order and the tests read as songs, singers and folders. Each test waits for the scan,
 * which runs on the app's threads, to fill the adapters, then checks the rows, a rescan and
 * recreate, or the start of the local player.
 */
package com.selreto.module_localmusic

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.selreto.crazymusic.AppTestBase
import com.selreto.crazymusic.R
import com.selreto.module_player.LocalPlayer.LocalPlayingActivity
import com.selreto.module_player.LocalPlayer.LocalQueueLab
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver

class LocalMusicTest : AppTestBase() {

    /** The device's media store, with three songs and a ringtone below the size limit. */
    class MediaStoreProvider : ContentProvider() {
        /**
         * Returning true marks the provider as loaded.
         */
        override fun onCreate() = true
        /**
         * Projection, selection and sort are ignored, so each query gets the same rows and any
         * filtering or order on screen is the app's own. Of the four rows, the tests expect only
         * the ringtone, at 30,000 bytes and 2,000 ms, to be left out.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf(MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ALBUM)).apply {
                // Zebra and Mango share artist Yara and /sdcard/Music, while Apple is alone in
                // /sdcard/Download, giving two singers and two folders.
                addRow(arrayOf(1L, "Zebra Song", "Yara", "/sdcard/Music/zebra.mp3", 200000, 4000000L, 10L, "Z"))
                addRow(arrayOf(2L, "Apple Song", "Ada", "/sdcard/Download/apple.mp3", 180000, 3000000L, 11L, "A"))
                addRow(arrayOf(3L, "Mango Song", "Yara", "/sdcard/Music/mango.mp3", 190000, 2000000L, 10L, "Z"))
                addRow(arrayOf(4L, "Ding", "System", "/sdcard/Ringtones/ding.mp3", 2000, 30000L, 12L, "R"))
                // A row whose path column is null, present only while the flag is set.
                if (pathless) addRow(arrayOf(5L, "Lost Song", "Yara", null, 200000, 4000000L, 10L, "Z"))
            }
        override fun getType(uri: Uri): String? = null
        /**
         * Writes do nothing; the tests only read the store.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

        /**
         * The flag is static because Robolectric creates the provider instance, and it outlives a
         * single test.
         */
        companion object {
            /** Adds a song that the store holds without a path. */
            var pathless = false
        }
    }

    @Before
    fun device() {
        // Reset first, since a previous test may have left the static flag set.
        MediaStoreProvider.pathless = false
        // "media" is the authority of MediaStore's content URIs, so the app's queries reach this
        // fake.
        ShadowContentResolver.registerProviderInternal("media", Robolectric.setupContentProvider(MediaStoreProvider::class.java))
        // Grants both storage permissions so that the app's permission checks pass.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * requireView throws for a fragment without a view; setup has created the fragments' views by
     * the time this is called.
     */
    private fun lists(activity: LocalMusicActivity) =
        activity.supportFragmentManager.fragments.map { it.requireView().findViewById<RecyclerView>(R.id.rv_local) }

    @Test
    fun scanListsSongsOverTheSizeLimitBySingerAndFolderInNameOrder() {
        val activity = Robolectric.buildActivity(LocalMusicActivity::class.java).setup().get()
        val (songs, singers, folders) = lists(activity)
        // Three songs, the singers Ada and Yara, the folders Download and Music.
        waitFor { songs.adapter!!.itemCount == 3 && singers.adapter!!.itemCount == 2 && folders.adapter!!.itemCount == 2 }
        // Texts of each song row, title then artist; songs keep the provider's row order.
        assertEquals(listOf("Zebra Song", "Yara", "Apple Song", "Ada", "Mango Song", "Yara"), texts(songs))
        // The filter keeps only names, dropping the rows' other texts; Ada before Yara is name
        // order, though Yara comes first in the provider.
        assertEquals(listOf("Ada", "Yara"), texts(singers).filter { it == "Ada" || it == "Yara" })
        assertEquals(listOf("Download", "Music"), texts(folders).filter { it == "Download" || it == "Music" })
    }

    @Test
    fun aRescanLeavesTheShownListAndTheRecreatedScreenListsASongWithoutAPath() {
        val controller = Robolectric.buildActivity(LocalMusicActivity::class.java).setup()
        waitFor { lists(controller.get())[0].adapter!!.itemCount == 3 }
        // Keeps the list object shown before the rescan.
        val shown = controller.get().viewmodel.songList.value!!
        MediaStoreProvider.pathless = true
        // The rescan runs with the pathless row present, so the view model's list grows to 4.
        controller.get().findViewById<View>(R.id.iv_scan).performClick()
        waitFor { controller.get().viewmodel.songList.value!!.size == 4 }
        // The earlier list still holds 3: the rescan put a new list into songList rather than
        // changing the shown one.
        assertEquals(3, shown.size)
        // After recreation the songs show 4 rows and the folders 3, a third folder row appearing
        // for the song without a path.
        controller.recreate()
        val (songs, _, folders) = lists(controller.get())
        waitFor { songs.adapter!!.itemCount == 4 && folders.adapter!!.itemCount == 3 }
    }

    @Test
    fun aRowQueuesTheListAndStartsTheLocalPlayer() {
        val activity = Robolectric.buildActivity(LocalMusicActivity::class.java).setup().get()
        val songs = lists(activity)[0]
        waitFor { songs.adapter!!.itemCount == 3 }
        // Position 1 is Apple Song in the provider's order.
        songs.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The player must already be started when the click returns, with no looper idling in
        // between.
        assertEquals(LocalPlayingActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals("Apple Song", LocalQueueLab.sLocalQueueLab!!.currentSong!!.name)
        // The whole list of 3 is queued, with the clicked song as current.
        assertEquals(3, LocalQueueLab.sLocalQueueLab!!.queues.size)
    }
}
