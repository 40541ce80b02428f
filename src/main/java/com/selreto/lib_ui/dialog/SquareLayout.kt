package com.selreto.lib_ui.dialog

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * Square root view layout which makes width and height equal.
 *
 */
class SquareLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Passes the width spec as the height too, so height follows width; 300px wide gives 300px
        // tall.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
