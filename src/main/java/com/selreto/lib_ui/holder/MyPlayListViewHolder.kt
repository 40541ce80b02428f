/*
 * A RecyclerView holder with no members beyond its row view.
 */
package com.selreto.lib_ui.holder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class MyPlayListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

}
