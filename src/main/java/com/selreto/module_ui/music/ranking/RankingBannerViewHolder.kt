/*
 * Inflates the ranking banner layout into a RecyclerView holder that carries its playlist list.
 */
package com.selreto.module_ui.music.ranking

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selreto.crazymusic.R
import com.selreto.module_database.module.module.PlaylistBean

class RankingBannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Must be assigned before it is read; lateinit throws on earlier access.
     */
    lateinit var data: List<PlaylistBean>

    companion object {
        @JvmStatic
        fun create(parent: ViewGroup): RankingBannerViewHolder {
            // attachToRoot is false because RecyclerView adds the view itself.
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.layout_u_i_ranking_banner, parent, false)
            return RankingBannerViewHolder(view)
        }
    }

}
