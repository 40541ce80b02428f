// Stand-in for the RandomLayout library (com.wkp.randomlayout, not served here): the layout that
// FlyLayout shows its words in.
package com.wkp.randomlayout

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

open class RandomLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    init {
        orientation = VERTICAL
    }
}
