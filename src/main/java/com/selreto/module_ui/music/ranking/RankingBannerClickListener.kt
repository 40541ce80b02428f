/*
 * Opens the playlist screen for a tapped ranking banner entry, then shows an interstitial ad on
 * about half of taps. It is invoked with an adapter position, looks up that playlist in its list,
 * and finds the hosting activity from the holder's view.
 */
package com.selreto.module_ui.music.ranking

import android.content.Intent
import com.fentelin.module_ad.AdmobInterstitial
import com.selreto.crazymusic.R
import com.selreto.module_database.module.module.PlaylistBean
import com.selreto.module_ui.playlist.PlayListActivity
import com.selreto.supermusic.utils.ImageUtil
import java.util.Random

class RankingBannerClickListener(private val holder: RankingBannerViewHolder, private val list: List<PlaylistBean>) : Function1<Int, Unit> {
    override operator fun invoke(position: Int) {
        val playlist = list[position]
        val activity = ImageUtil.getActivity(holder.itemView)!!
        val intent = Intent(activity, PlayListActivity::class.java)
        intent.putExtra("activity_title", R.string.ranking)
        intent.putExtra("play_list", playlist)
        intent.putExtra("img_type", 1)
        intent.putExtra("img_path", playlist.thumbnail)
        activity.startActivity(intent)
        // nextInt(100) gives 0..99, so i is 1..100, and i <= 50 holds for 50 of those 100 values.
        val i = Random().nextInt(100) + 1
        if (i <= 50) {
            AdmobInterstitial.getInstance(ImageUtil.getActivity(holder.itemView)!!)!!.showInterstitialNow()
        }
    }
}
