/*
 * Converts dp to pixels by scaling with display density and truncating; for example, 10 dp at
 * density 2.75 gives 27.
 */
package com.selreto.supermusic.utils

object DemonUtils {

    fun dp2px(x: Int) : Int{

        val context = ImageUtil.getContext()

       return  (x
               * context.resources.displayMetrics.density)
           .toInt()


    }

}
