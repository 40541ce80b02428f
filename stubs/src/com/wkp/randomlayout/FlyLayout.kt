// Stand-in for the RandomLayout library (com.wkp.randomlayout, not served here): shows the given
// words as tappable items and reports the tapped one; words appear at once, without the flying
// animation.
package com.wkp.randomlayout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

class FlyLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RandomLayout(context, attrs) {

    interface OnFlyEverythingListener {
        fun onItemClick(view: View, position: Int, data: String)
        fun onAnimationEnd(layout: RandomLayout, count: Int)
    }

    private var listener: OnFlyEverythingListener? = null

    fun setData(data: List<String>) {
        removeAllViews()
        data.forEachIndexed { position, word ->
            addView(TextView(context).apply {
                text = word
                textSize = 16f
                setPadding(24, 16, 24, 16)
                setOnClickListener { listener?.onItemClick(it, position, word) }
            })
        }
        listener?.onAnimationEnd(this, data.size)
    }

    fun setOnFlyEverythingListener(listener: OnFlyEverythingListener) {
        this.listener = listener
    }
}
