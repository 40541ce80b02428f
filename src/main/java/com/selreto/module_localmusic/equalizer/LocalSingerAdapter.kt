/*
 * Shows one row per singer from a SongListResult and, when a row is tapped, opens
 * LocalMusicListActivity with that singer's songs. Rows come from data.songList, while the tapped
 * row's songs are looked up in data.songMap by the row's name, so both must use the same names.
 * The click handler reads data when tapped, not when bound.
 */
package com.selreto.module_localmusic.equalizer

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selreto.crazymusic.R
import com.selreto.module_database.module.module.Song
import com.selreto.module_localmusic.childUI.LocalMusicListActivity
import com.selreto.module_localmusic.module.SongListResult
import com.selreto.module_localmusic.module.TempItem
import com.selreto.supermusic.utils.ImageUtil

class LocalSingerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Setting this property does not notify the adapter by itself, so rows change only when the
     * adapter is told to refresh.
     */
    var data: SongListResult? = null

    override fun getItemCount(): Int {
        // Only songList is counted, not songMap; a null data or null songList gives zero rows.
        return data?.songList?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        data?.let {
            it.songList?.let { songList ->
                val item = songList[position]
                holder.itemView.findViewById<TextView>(R.id.tv_singer).text = item.name
                holder.itemView.findViewById<TextView>(R.id.tv_number).text = item.numbers
                // The badge shows the first character of the name, so "Adele" shows "A"; the name
                // must not be empty for substring(0, 1).
                holder.itemView.findViewById<TextView>(R.id.tv_logo).text = item.name.substring(0, 1)
                holder.itemView.setOnClickListener {
                    // The cast needs songMap to hold an entry under this row's name; a missing
                    // entry or a null map cannot be cast to ArrayList.
                    val list = data?.songMap?.get(item.name) as ArrayList<Song>
                    val activity = ImageUtil.getActivity(holder.itemView)
                    val intent = Intent(activity, LocalMusicListActivity::class.java)
                    // The next screen receives the row name under "list_title" and the songs under
                    // "list_data".
                    intent.putExtra("list_title", item.name)
                    intent.putExtra("list_data", list)
                    activity.startActivity(intent)
                }
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The parent is not attached here (false); RecyclerView adds the row view itself.
        val view = LayoutInflater.from(ImageUtil.getActivity(viewGroup)).inflate(R.layout.item_local_singer, viewGroup, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
