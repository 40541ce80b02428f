/*
 * Holder with no fields beyond the item view it wraps.
 */
package com.selreto.module_ui.music.ranking

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class RankingTopWorldViewHolder(view: View) : RecyclerView.ViewHolder(view) {


}
