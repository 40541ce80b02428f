/*
 * Opens the playlist screen for a region row, then shows an interstitial on about half of clicks.
 * It passes the playlist, the ranking title resource id, image type 0 and the asset image path.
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

class RankingTopRegionClickListener(private val holder: RankingTopRegionAdapter.ViewHolder, private val playlistBean: PlaylistBean, private val assetPath: String) : View.OnClickListener {
    override fun onClick(v: View?) {
        val activity = ImageUtil.getActivity(holder.itemView)!!
        val intent = Intent(activity, PlayListActivity::class.java)
        // The string resource id goes in as an Int, not the resolved text.
        intent.putExtra("activity_title", R.string.ranking)
        intent.putExtra("play_list", playlistBean)
        intent.putExtra("img_type", 0)
        intent.putExtra("img_path",assetPath)
        activity.startActivity(intent)
        // i falls in 1..100, and i <= 50 holds for half of those values.
        val i = Random().nextInt(100) + 1
        if (i <= 50) {
            AdmobInterstitial.getInstance(ImageUtil.getActivity(holder.itemView)!!)!!.showInterstitialNow()
        }
    }
}
