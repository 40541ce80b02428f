/*
 * Presents singers as at most two rows: a top-three card and a row holding a nested list of the
 * rest. Item count, view type and binding all key off the size of singerList. Both rows receive
 * the current favoriteSinger list to mark followed singers. Callers set these fields, then call
 * notifyDataSetChanged.
 */
package com.selreto.module_ui.music.singer

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.selreto.crazymusic.R
import com.selreto.module_database.module.FavoriteSinger.FavoriteSingerBean
import com.selreto.module_database.module.module.SingerBean

class SingerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var singerList: List<SingerBean>? = null
    var favoriteSinger: List<FavoriteSingerBean> = listOf()
    private val TYPE_LIST = 1
    override fun getItemCount(): Int {
        // Example: 10 singers give 2 rows, 1 to 3 give only the top card, and null or empty give
        // none, so binding never sees a null list.
        return singerList?.let {
            if (it.size>3){
                2
            }else if (it.size>0){
                1
            }else{
                0
            }
        } ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> 0
            1 -> TYPE_LIST
            else -> -1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SingerTopThreeViewHolder) {
            singerList!!.let {
                if (it.size > 3) {
                    holder.bind(it.subList(0, 3), favoriteSinger)
                } else {
                    holder.bind(it, favoriteSinger)
                }
            }
        } else if (holder is SingerListViewHolder) {
            singerList!!.let {
                // Reached only with more than three singers; 10 singers pass indexes 3 to 9, and a
                // fresh nested adapter is built on every bind.
                val listFilter = it.subList(3, it.size)
                val adapter = SingerListAdapter(listFilter, favoriteSinger)
                holder.itemView.findViewById<RecyclerView>(R.id.rec_singer_list).adapter = adapter
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> SingerTopThreeViewHolder.create(parent)
            TYPE_LIST -> SingerListViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_u_i_singer_list, parent, false))
            else -> SingerTopThreeViewHolder.create(parent)
        }
    }
}
