/*
 * Stores the top layout's measured height in YTService.TOP_LAYOUT_HEIGHT after its first layout
 * pass.
 */
package com.selreto.module_player.player

import android.view.ViewTreeObserver
import android.widget.RelativeLayout

internal class TopLayoutListener(private val topLayout: RelativeLayout) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Unregistering first makes this run only once.
        topLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)

        YTService.TOP_LAYOUT_HEIGHT = topLayout.measuredHeight

    }
}
