/*
 * Keeps the row's current random sample of stations.
 */
package com.selreto.module_ui.radio.hot

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.selreto.module_database.module.module.MusicBean
import java.util.Random

class RadioHotViewHolder(itemView: View?) : RecyclerView.ViewHolder(
    itemView!!
) {
    @JvmField
    var tempList: MutableList<MusicBean>? = ArrayList()
    /**
     * Draws six entries (i from 0 to 5) with replacement, so the same station can appear more than
     * once; null data throws at data!!.
     */
    fun getTempRadio(data: List<MusicBean>?) {
        tempList!!.clear()
        if (!data!!.isEmpty()) {
            for (i in 0..5) {
                val t = Random().nextInt(data.size)
                tempList!!.add(data[t])
            }
        }
    }
}
