package com.selreto.lib_ui.holder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.selreto.module_database.module.module.MusicBean

class TopNearBySheetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Starts null; readers must handle a holder that has not been bound.
     */
    var musicbean: MusicBean? = null
}
