// Stand-in for the maker's ad module (com.fentelin.module_ad), which is not part of this code:
// the callback that the app's ad loads report to.
package com.fentelin.module_ad

interface AdMobListener {
    fun success()
    fun failed()
    fun onAdClicked()
    fun onAdClosed()
}
