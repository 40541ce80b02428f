package com.selreto.lib_ui.holder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Adds no fields or behavior; only the item view is held.
 */
class MyPlayListCreateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

}
