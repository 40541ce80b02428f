/*
 * ViewHolder for a playlist card in the search results, which looks up its child views once when
 * the holder is created.
 */
package com.selreto.module_search.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.selreto.crazymusic.R

class SearchListResultHolder(view: View ) : RecyclerView.ViewHolder(view) {
    @JvmField
    val iv_song_sheet_image: ImageView = itemView.findViewById(R.id.iv_songlist_sheet_image)
    @JvmField
    val tv_song_sheet_title: TextView = itemView.findViewById(R.id.tv_songlist_sheet_title)
    @JvmField
    val tv_song_sheet_des: TextView = itemView.findViewById(R.id.tv_songlist_sheet_des)
    @JvmField
    val root: CardView = itemView.findViewById(R.id.root)
}
