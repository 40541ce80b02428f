/*
 * Holds a row View for a RecyclerView without binding anything.
 */
package com.selreto.module_ui.music.singer

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SingerListViewHolder(view: View): RecyclerView.ViewHolder(view) {

}
