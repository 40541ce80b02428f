/*
 * Shows all genres as one row: the outer list has a single item, and its nested RecyclerView
 * rec_radio_genre gets a RadioGenreItemAdapter on the first bind. Later binds of the same holder
 * hand the current radiolist to that adapter and refresh it.
 */
package com.selreto.module_ui.radio.genre

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selreto.crazymusic.R

class RadioGenresAdapter(
    radiolist: List<Map<String?, Any?>?>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmField
    var radiolist: List<Map<String?, Any?>?>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return RadioGenreViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_u_i_radio_genre, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder: RadioGenreViewHolder = holder as RadioGenreViewHolder
        val radiolist: List<Map<String?, Any?>?>? = radiolist
        val adapter = viewHolder.adapter
        // Reusing the stored adapter keeps the nested list's view holders instead of building a
        // new adapter on each bind.
        if (adapter != null) {
            adapter.data = radiolist
            adapter.notifyDataSetChanged()
        } else {
            viewHolder.adapter = RadioGenreItemAdapter(radiolist)
            holder.itemView.findViewById<RecyclerView>(R.id.rec_radio_genre).adapter =
                viewHolder.adapter
        }
    }

    override fun getItemCount(): Int {
        return 1
    }

    init {
        this.radiolist = radiolist
    }
}
