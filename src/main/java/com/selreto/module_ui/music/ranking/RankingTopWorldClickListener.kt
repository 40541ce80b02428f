/*
 * Opens the playlist screen for a world chart row with image type 3, then shows an interstitial on
 * about half of clicks.
 */
package com.selreto.module_ui.music.ranking

import android.content.Intent
import android.view.View
import com.fentelin.module_ad.AdmobInterstitial
import com.selreto.crazymusic.R
import com.selreto.module_database.module.module.PlaylistBean
import com.selreto.module_ui.playlist.PlayListActivity
import com.selreto.supermusic.utils.ImageUtil
import java.util.Random

class RankingTopWorldClickListener(private val holder: RankingTopWorldAdapter.ViewHolder, private val topWorldBean: PlaylistBean) : View.OnClickListener {
    override fun onClick(view: View?) {
        val activity = ImageUtil.getActivity(holder.itemView)!!
        val intent = Intent(activity, PlayListActivity::class.java)
        intent.putExtra("activity_title", R.string.ranking)
        intent.putExtra("play_list", topWorldBean)
        intent.putExtra("img_type", 3)
        // Here the image is the Int drawable id from the adapter's resIds, read at the holder's
        // layout position at click time.
        intent.putExtra("img_path", holder.adapter.resIds[holder.layoutPosition])
        activity.startActivity(intent)
        // i is 1..100, so the ad shows when i is 1..50.
        val i = Random().nextInt(100) + 1
        if (i <= 50) {
            AdmobInterstitial.getInstance(ImageUtil.getActivity(holder.itemView)!!)!!.showInterstitialNow()
        }
    }
}
