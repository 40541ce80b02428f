/*
 * Checks the splash screen's ways out: a timer that opens the main screen after six seconds, no
 * later launch once the screen is destroyed, a policy link that opens the privacy screen, and an
 * enter button.
 */
package com.selreto.module_splash

import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import com.selreto.crazymusic.AppTestBase
import com.selreto.crazymusic.R
import com.selreto.module_ui.MainActivity
import com.selreto.module_ui.me.setting.PrivacyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

class SplashActivityTest : AppTestBase() {

    @Test
    fun leavesByTimerAfterSixSeconds() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // At five seconds the screen is still up; the sixth second makes it finish and start
        // MainActivity.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS)
        assertFalse(splash.isFinishing)
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertTrue(splash.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(splash.application).nextStartedActivity.component!!.className)
    }

    @Test
    fun backBeforeTheTimerOpensNothingLater() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Destroying the screen before the timer fires cancels the launch, so seven seconds later
        // no activity has been started.
        splash.pause().stop().destroy()
        ShadowLooper.idleMainLooper(7, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals(null, shadowOf(splash.get().application).nextStartedActivity)
    }

    @Test
    fun enterButtonLeavesAndPolicyLinkOpensPrivacy() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val policy = splash.findViewById<TextView>(R.id.tv_policy)
        val text = policy.text as Spanned
        // single() requires exactly one clickable span in the policy text and throws otherwise.
        text.getSpans(0, text.length, ClickableSpan::class.java).single().onClick(policy)
        val started = shadowOf(splash.application).nextStartedActivity
        assertEquals(PrivacyActivity::class.java.name, started.component!!.className)

        // The enter button leaves at once, without waiting for the timer.
        splash.findViewById<android.view.View>(R.id.enter_layout).performClick()
        assertTrue(splash.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(splash.application).nextStartedActivity.component!!.className)
    }
}
