/*
 * Shows one row of randomly picked hot stations with a refresh control. Each bind attaches a new
 * RadioHotItemAdapter whose playlist is the holder's tempList itself. It draws a sample only when
 * that list is empty, so rebinding keeps the same picks. Tapping tv_refresh redraws the sample in
 * place and refreshes the item adapter.
 */
package com.selreto.module_ui.radio.hot

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selreto.crazymusic.R
import com.selreto.module_database.module.module.MusicBean

class RadioHotAdapter(data: List<MusicBean>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmField
    var data: List<MusicBean>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return RadioHotViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_u_i_radio_hot, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder: RadioHotViewHolder = holder as RadioHotViewHolder
        val data = data
        val adapter = RadioHotItemAdapter()
        holder.itemView.findViewById<RecyclerView>(R.id.rec_hot_radio).adapter = adapter
        // With empty data the sample stays empty, so this check draws again on every bind.
        if (viewHolder.tempList!!.size == 0) viewHolder.getTempRadio(data)
        adapter.playlist = viewHolder.tempList!!
        adapter.notifyDataSetChanged()
        holder.itemView.findViewById<TextView>(R.id.tv_refresh).setOnClickListener {
            viewHolder.getTempRadio(data)
            adapter.playlist = viewHolder.tempList!!
            adapter.notifyDataSetChanged()
        }
    }


    override fun getItemCount(): Int {
        return 1
    }

    init {
        this.data = data
    }
}
