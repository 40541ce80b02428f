/*
 * Holds the share message text, which embeds the app name from another Const object and a store
 * link.
 */
package com.selreto.lib_ui.config

object Const {
    val SHARE_TEXT = """
        Here's an app for you... "${com.selreto.supermusic.config.Const.APP_NAME}", a third-party client that lets you stream unlimited music online from YouTube for FREE.
        https://play.google.com/store/apps/details?id=
        """.trimIndent()
}
