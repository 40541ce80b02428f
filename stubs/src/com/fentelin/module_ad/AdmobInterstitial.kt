// Stand-in for the maker's ad module (com.fentelin.module_ad): an interstitial ad that never
// loads, so showing it shows nothing and the calling screen carries on.
package com.fentelin.module_ad

import android.app.Activity

class AdmobInterstitial private constructor() {

    fun showInterstitialNow() {}

    companion object {
        var lastShowAdTimeStamp: Long = 0L
        private val instance = AdmobInterstitial()

        fun getInstance(activity: Activity): AdmobInterstitial? = instance
    }
}
