/*
 * Opens the full top region list screen from the holder's view; !! throws if no activity is found
 * for that view.
 */
package com.selreto.module_ui.music.ranking

import android.content.Intent
import android.view.View
import com.selreto.supermusic.utils.ImageUtil

class RankingTopRegionMoreClickListener(private val holder: RankingTopRegionViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        val activity = ImageUtil.getActivity(holder.itemView)!!
        activity.startActivity(Intent(activity, TopRegionActivity::class.java))
    }

}
