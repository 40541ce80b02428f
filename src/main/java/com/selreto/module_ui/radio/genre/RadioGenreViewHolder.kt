/*
 * Holds the nested genre adapter so later binds can reuse it instead of creating another.
 */
package com.selreto.module_ui.radio.genre

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class RadioGenreViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
    @JvmField
    var adapter: RadioGenreItemAdapter? = null
}
