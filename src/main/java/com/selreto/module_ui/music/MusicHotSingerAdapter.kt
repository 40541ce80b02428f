/*
 * Wraps a nested singer list in one outer row. setData stores the list and rebinds the row.
 * Binding then builds a new inner adapter, sets the section title, hands the adapter the stored
 * list and refreshes it. Before setData runs, binding does nothing, so the row keeps its layout
 * defaults.
 */
package com.selreto.module_ui.music

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selreto.crazymusic.R
import com.selreto.module_database.module.module.SingerBean
import com.selreto.supermusic.utils.ImageUtil

class MusicHotSingerAdapter: RecyclerView.Adapter<MusicHotSingerViewHolder>() {
    /**
     * Stays null until setData is called.
     */
    var singerlist: List<SingerBean>? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MusicHotSingerViewHolder {
        return MusicHotSingerViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_u_i_music_hot_singer, parent, false)
        )
    }

    /**
     * A new inner adapter is attached on each bind, so the nested list keeps no state from an
     * earlier bind.
     */
    override fun onBindViewHolder(holder: MusicHotSingerViewHolder, position: Int) {
        if (singerlist != null) {
            val adapter = MusicItemHotSingerAdapter()
            holder.itemView.apply {
                findViewById<TextView>(R.id.tv_title).text =
                    ImageUtil.getContext().getString(R.string.hot_singer)
                findViewById<RecyclerView>(R.id.rec_music_hot_singer).adapter = adapter
                adapter.singerList = singerlist!!
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount(): Int = 1

    fun setData(singerlist: List<SingerBean>) {
        this.singerlist = singerlist
        notifyDataSetChanged()
    }
}
