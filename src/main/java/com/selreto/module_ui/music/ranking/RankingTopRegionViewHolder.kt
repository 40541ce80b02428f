/*
 * Plain holder carrying a playlist list; data must be assigned before any read.
 */
package com.selreto.module_ui.music.ranking

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.selreto.module_database.module.module.PlaylistBean

class RankingTopRegionViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    lateinit var data: List<PlaylistBean>

}
