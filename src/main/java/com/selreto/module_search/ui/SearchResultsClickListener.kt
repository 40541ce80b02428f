/*
 * Handles two clicks on the default search screen, picked by branch. Branch 0 wipes history
 * through the view model and empties the history flow layout. Branch 1 queues the popular list,
 * starts YTService on its first entry and may show an interstitial.
 */
package com.selreto.module_search.ui

import android.view.View
import com.selreto.crazymusic.R
import com.fentelin.module_ad.AdmobInterstitial
import com.selreto.module_player.player.QueueLab
import com.selreto.module_player.player.YTService
import com.selreto.supermusic.view.NewFlowLayout
import java.util.Random

class SearchResultsClickListener(private val branch: Int, private val fragment: DefaultSearchFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        when(branch) {
            0 -> { // clear search records
                fragment.viewModule.deleteallHis()
                fragment.requireView().findViewById<NewFlowLayout>(R.id.his_flow)
                    .removeAllViews()
            }
            1 -> { // queue the popular list and play its first entry
                // Creates the shared QueueLab on first use so the add below has a queue to write
                // into.
                if (QueueLab.sQueueLab == null) QueueLab.sQueueLab = QueueLab()
                QueueLab.sQueueLab!!.apply {
                    // With an empty popudata, the index 0 lookup throws here before the service is
                    // started.
                    addMusicListToQueue(fragment.popudata, fragment.popudata[0])
                }
                YTService.start(fragment.requireActivity(), fragment.popudata[0])
                // show an interstitial about half of the time
                if (Random().nextInt(100) + 1 <= 50) {
                    AdmobInterstitial.getInstance(fragment.requireActivity())!!.showInterstitialNow()
                }
            }
        }
    }
}
