package com.selreto.supermusic.utils

/**
 * Shared, mutable pixel sizes that stay zero until BaseActivity.onCreate fills them in.
 */
object ScreenSize {

    var STATUS_BAR_HEIGHT = 0
    var SCREEN_WIDTH = 0
    var SCREEN_HEIGHT = 0
}
