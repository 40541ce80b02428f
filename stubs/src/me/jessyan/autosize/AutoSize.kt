// Stand-in for AndroidAutoSize (me.jessyan.autosize, not served here): screens keep the density
// that the system gives them.
package me.jessyan.autosize

import android.app.Activity

object AutoSize {
    @JvmStatic
    fun autoConvertDensityOfGlobal(activity: Activity) {}
}
