// Stand-in for the maker's ad module (com.fentelin.module_ad): no banner ad is loaded or shown,
// and every load answers failed().
package com.fentelin.module_ad

import android.app.Activity
import android.widget.LinearLayout

class AdmobNativeBanner {
    fun load(activity: Activity, adUnitId: String, container: LinearLayout, listener: AdMobListener) {
        listener.failed()
    }
}
