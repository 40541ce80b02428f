/*
 * Shows the privacy policy: initView sets the toolbar title, hides search and loads a page bundled
 * with the app into a WebView, and the toolbar home button closes the screen.
 */
package com.selreto.module_ui.me.setting

import android.view.MenuItem
import android.webkit.WebView

import com.alibaba.android.arouter.facade.annotation.Route
import com.selreto.crazymusic.R
import com.selreto.lib_ui.activity.BaseToolbarActivity

/**
 * Privacy activity
 *
 * @constructor Create empty Privacy activity
 */
@Route(path = "/ui/privacy")
class PrivacyActivity : BaseToolbarActivity() {
    override fun setLayoutId() = R.layout.activity_u_i_privacy

    /**
     * Init view
     *
     */
    override fun initView() {
        setTitleText(R.string.music_policy)
        setSearchVisible(false)

        // open policy
        val webView = findViewById<WebView>(R.id.web_view)
        // The page is read from the app's assets folder, so no network is needed.
        webView.loadUrl("file:///android_asset/privacy.html")

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

}
