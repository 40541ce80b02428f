/*
 * Holds only the inflated home row view.
 */
package com.selreto.module_ui.music

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class MusicHomeViewHolder(view: View): RecyclerView.ViewHolder(view)
