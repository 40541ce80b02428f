/*
 * Drives the settings screen under Robolectric by clicking its rows, then checks what each click
 * leaves behind: stored preferences, recreated activities and started intents. The choose helper
 * opens a row's single-choice dialog, picks a position and confirms. It reads whichever dialog was
 * shown last, so only one row may be clicked before each call. The theme test keeps a second
 * screen stopped behind the settings, because that screen should pick up the new theme only when
 * it comes back.
 */
package com.selreto.module_ui.me.setting

import android.content.Context
import android.content.Intent
import android.content.DialogInterface
import android.view.View
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import com.selreto.crazymusic.AppTestBase
import com.selreto.crazymusic.R
import com.selreto.module_player.sleepdialog.SleepDialog
import com.selreto.module_ui.me.history.PlayHistoryActivity
import com.selreto.supermusic.base.BaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class SettingTest : AppTestBase() {

    private fun settings() = Robolectric.buildActivity(SettingActivity::class.java).setup()

    /** Picks position in the single-choice dialog that the row opens, then confirms. */
    private fun choose(activity: SettingActivity, row: Int, position: Int) {
        activity.findViewById<View>(row).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val list = dialog.listView as ListView
        // The item click marks the choice on the view at that index, so position must point at a
        // row that is already laid out as a child of the list.
        list.performItemClick(list.getChildAt(position), position, position.toLong())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The caller asserts right after this, so main-thread work queued by the confirm has to
        // run first.
        idle()
    }

    @Test
    fun aNewThemeRecreatesTheSettingsAndEveryScreenOnItsReturn() {
        val behind = Robolectric.buildActivity(PlayHistoryActivity::class.java).setup()
        // Paused and stopped, this screen sits behind the settings while the theme changes, and it
        // is restarted later to see whether it follows.
        behind.pause().stop()
        val controller = settings()
        val first = controller.get()
        choose(first, R.id.theme, 2)
        assertEquals("THEME_3", app.getSharedPreferences("themes", Context.MODE_PRIVATE).getString("id", null))
        assertNotSame(first, controller.get())
        assertEquals(R.style.Theme_3, shadowOf(controller.get()).callGetThemeResId())
        val before = behind.get()
        // Returning to the foreground is the moment the stale screen must notice the theme and
        // rebuild itself, which the instance check below proves.
        behind.restart().resume()
        idle()
        assertNotSame(before, behind.get())
        assertEquals("THEME_3", (behind.get() as BaseActivity).currentTheme)
    }

    @Test
    fun theOtherRowsOpenTheSleepTimerSaveTheSizeRateAndShare() {
        val activity = settings().get()
        activity.findViewById<View>(R.id.sleep).performClick()
        assertEquals(SleepDialog::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // Position 3 of the size dialog must store the asserted value under the small-player key.
        // The 0 passed to getInt is only the default returned when nothing was saved.
        choose(activity, R.id.select_size, 3)
        assertEquals(210144, app.getSharedPreferences("SP_SMALL_PLAYER_FILE", Context.MODE_PRIVATE).getInt("SP_SMALL_PLAYER_SIZE", 0))

        activity.findViewById<View>(R.id.rate_us).performClick()
        assertEquals("https://play.google.com/store/apps/details?id=${app.packageName}", shadowOf(app).nextStartedActivity.data.toString())

        activity.findViewById<View>(R.id.share_app).performClick()
        val share = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(app.packageName))
    }
}
