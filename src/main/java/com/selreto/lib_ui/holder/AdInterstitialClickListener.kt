/*
 * Handles a tap by drawing a random number and, on a hit, showing an interstitial right away for
 * the activity that hosts the holder's row view.
 */
package com.selreto.lib_ui.holder

import android.view.View

import com.fentelin.module_ad.AdmobInterstitial
import com.selreto.supermusic.utils.ImageUtil

import java.util.Random

// Shows an AdMob interstitial on roughly half of the clicks
class AdInterstitialClickListener(val holder: MyPlayListViewHolder) : View.OnClickListener{
    override fun onClick(v: View?) {
        val num = Random().nextInt(100)
        // nextInt(100) returns 0 to 99, so num + 1 runs from 1 to 100. Exactly 50 of those values
        // pass: for example, 49 gives 50 and shows the ad, while 50 gives 51 and does nothing.
        if (num + 1 <= 50){
            AdmobInterstitial.getInstance(ImageUtil.getActivity(holder.itemView))!!.showInterstitialNow()
            return
        }
    }

}
