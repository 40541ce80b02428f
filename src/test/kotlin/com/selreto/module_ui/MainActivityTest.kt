/*
 * Checks what the main screen does at launch. Without passing the content gate, it finishes and
 * hands over to local music. Behind the gate, it sets up three tabs, base preferences and a
 * favorites folder, and its update check prompts only when the installed version is older.
 */
package com.selreto.module_ui

import android.content.Context
import androidx.viewpager.widget.ViewPager
import cn.refactor.lib.colordialog.PromptDialog
import com.selreto.crazymusic.AppTestBase
import com.selreto.crazymusic.R
import com.selreto.module_database.module.DBHelper
import com.selreto.module_localmusic.LocalMusicActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class MainActivityTest : AppTestBase() {

    @Test
    fun withoutDeferredLinkTheGateSendsToLocalMusic() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { main.isFinishing }
        assertEquals(LocalMusicActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun behindTheGateShowsTabsCountryFavoritesAndKey() {
        passContentGate()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(3, main.findViewById<ViewPager>(R.id.vp_main).adapter!!.count)
        val prefs = app.getSharedPreferences("app_baseinfo", Context.MODE_PRIVATE)
        // BASE_KEY1 holds "us" right after setup, while BASE_KEY10 is filled in later.
        assertEquals("us", prefs.getString("BASE_KEY1", null))
        waitFor { prefs.getString("BASE_KEY10", null) != null }
        assertEquals("replacement-innertube-key", prefs.getString("BASE_KEY10", null))
        // The favorites folder is created once.
        waitFor { db { DBHelper.folderDao!!.isRepeated("Favorites ♥") } == 1 }
    }

    @Test
    fun updateCheckPromptsOnlyForANewerVersion() {
        passContentGate()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { ShadowDialog.getLatestDialog() is PromptDialog }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        main.finish()

        // Clears the dialog record, so the check below sees only dialogs from the second launch.
        ShadowDialog.reset()
        // With versionName "1.1", no prompt appears even after 1.5 seconds and a run of the
        // looper.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.1"
        Robolectric.buildActivity(MainActivity::class.java).setup()
        Thread.sleep(1500)
        idle()
        assertNull(ShadowDialog.getLatestDialog())
    }
}
