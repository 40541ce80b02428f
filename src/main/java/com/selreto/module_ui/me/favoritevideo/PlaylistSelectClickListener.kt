/*
 * Stores each playlist row's selection in a shared SparseBooleanArray keyed by position and then
 * calls the holder's notifyLayout. Branch 0 copies the checkbox's state, and branch 1 flips the
 * stored value and pushes it to the checkbox.
 */
package com.selreto.module_ui.me.favoritevideo

import android.util.SparseBooleanArray
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import com.selreto.crazymusic.R

class PlaylistSelectClickListener(private val branch: Int, private val position: Int, private val holder: PlaylistManageAdapter.ViewHolder, private val array: SparseBooleanArray) : View.OnClickListener {

    override fun onClick(v: View?) {
        when(branch) {
            0 -> {
                array.put(position, holder.itemView.findViewById<AppCompatCheckBox>(R.id.cb_select).isChecked)
                holder.notifyLayout()
            }
            1 -> {
                // A position never stored reads as false, so the first toggle stores true.
                array.put(position, !array[position])
                holder.itemView.findViewById<AppCompatCheckBox>(R.id.cb_select).isChecked = array[position]
                holder.notifyLayout()
            }
        }
    }
}
