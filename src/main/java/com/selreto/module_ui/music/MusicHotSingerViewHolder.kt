/*
 * Holds only the inflated hot-singer row view.
 */
package com.selreto.module_ui.music

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class MusicHotSingerViewHolder(view: View): RecyclerView.ViewHolder(view)
