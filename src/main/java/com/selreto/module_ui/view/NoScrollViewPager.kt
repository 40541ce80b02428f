/*
 * A ViewPager that ignores swipes until setPagingEnable(true) is called. While paging is off, both
 * touch hooks return false and never reach the ViewPager logic, so touches go on to child views
 * and parents instead.
 */
package com.selreto.module_ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class NoScrollViewPager : ViewPager {

    /**
     * Starts false, so a new pager does not respond to swipes.
     */
    private var isPagingEnable = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return isPagingEnable && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return isPagingEnable && super.onTouchEvent(ev)
    }

    /**
     * @param b true 可以滚动 ，false 禁止滚动
     */
    fun setPagingEnable(b: Boolean) {
        this.isPagingEnable = b
    }
}
