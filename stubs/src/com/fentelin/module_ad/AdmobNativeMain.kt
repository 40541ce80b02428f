// Stand-in for the maker's ad module (com.fentelin.module_ad): a native ad service is not rebuilt,
// so no ad is loaded or shown and every load answers failed().
package com.fentelin.module_ad

import android.app.Activity
import android.view.ViewGroup
import androidx.annotation.LayoutRes

object AdmobNativeMain {
    fun load(activity: Activity, adUnitId: String, container: ViewGroup, @LayoutRes layout: Int, listener: AdMobListener) {
        listener.failed()
    }
}
