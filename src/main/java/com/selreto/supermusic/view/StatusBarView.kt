package com.selreto.supermusic.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.selreto.supermusic.utils.ScreenSize

/**
 * A bar as tall as the status bar, so a screen drawn under the status bar can colour that strip.
 */
class StatusBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), ScreenSize.STATUS_BAR_HEIGHT)
    }
}
