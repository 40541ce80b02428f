package com.selreto.lib_ui.holder

import android.app.Activity
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * The row that creates a playlist: a tap opens the create dialog.
 */
class MyPlayListCreateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bindData(activity: Activity) {
        itemView.setOnClickListener(CreateFolderClickListener(activity))
    }

}
