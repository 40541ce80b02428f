/*
 * Starts the privacy screen under Robolectric and checks that its WebView was last asked to load
 * the privacy page from the app's assets. It then opens that same asset file, named by stripping
 * the asset URL prefix, and checks that the page holds the policy heading.
 */
package com.selreto.module_ui.me.setting

import android.webkit.WebView
import com.selreto.crazymusic.AppTestBase
import com.selreto.crazymusic.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class PrivacyActivityTest : AppTestBase() {

    @Test
    fun loadsTheBundledPolicyPage() {
        val activity = Robolectric.buildActivity(PrivacyActivity::class.java).setup().get()
        val url = shadowOf(activity.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
        assertEquals("file:///android_asset/privacy.html", url)
        val page = activity.assets.open(url.removePrefix("file:///android_asset/")).reader().readText()
        assertTrue(page.contains("Privacy Policy"))
    }
}
