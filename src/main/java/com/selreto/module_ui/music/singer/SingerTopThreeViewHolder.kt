/*
 * Wraps the top-three singer layout: create inflates it without attaching it to the parent.
 */
package com.selreto.module_ui.music.singer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.selreto.crazymusic.R
import com.selreto.module_database.module.FavoriteSinger.FavoriteSingerBean
import com.selreto.module_database.module.module.SingerBean

import kotlinx.android.synthetic.main.layout_u_i_singer_top_three.view.*

class SingerTopThreeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    companion object {
        @JvmStatic
        fun create(parent: ViewGroup) = SingerTopThreeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_u_i_singer_top_three, parent, false))
    }

    // Each bind sets a new SingerTopThreeAdapter on the inner list, so it shows the singers and
    // favourites from this call.
    fun bind(data: List<SingerBean>, favoriteSinger: List<FavoriteSingerBean>) {
        itemView.rec_singer_top_three.adapter = SingerTopThreeAdapter(data, favoriteSinger)
    }
}
