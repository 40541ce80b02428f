package com.selreto.lib_ui.holder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.selreto.module_database.module.module.MusicBean

class SongSheetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
    /**
     * Set when the holder is bound; reading it earlier throws.
     */
    lateinit var musicbean: MusicBean
}
