/*
 * Shows one row per TempItem in data.songList, with its name and path. Tapping a row looks up that
 * name's songs in songMap and opens LocalMusicListActivity, passing the title and song list as
 * extras. Setting data does not refresh the rows, so the caller must notify the adapter after
 * changing it.
 */
package com.selreto.module_localmusic.childUI

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selreto.crazymusic.R
import com.selreto.module_database.module.module.Song
import com.selreto.module_localmusic.module.SongListResult
import com.selreto.module_localmusic.module.TempItem
import com.selreto.supermusic.utils.ImageUtil

class LocalFolderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var data: SongListResult? = null

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int {
        /**
         * If data or its songList is null, the list shows no rows.
         */
        return data?.songList?.size ?: 0
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (data?.songList)?.let {
            it[position].let { tempItem: TempItem ->
                holder.itemView.findViewById<TextView>(R.id.tv_title).text = tempItem.name
                holder.itemView.findViewById<TextView>(R.id.tv_path).text = tempItem.path
                // The listener reads data when the row is tapped, not when it is bound. It
                // therefore uses whatever result data holds at click time.
                holder.itemView.setOnClickListener {
                    // songMap is keyed by the item's name, so the tapped row's name selects its
                    // songs.
                    val songList = data?.songMap?.get(tempItem.name) as ArrayList<Song>
                    val activity = ImageUtil.getActivity(holder.itemView)
                    val intent = Intent(activity, LocalMusicListActivity::class.java)
                    // These two keys, list_title and list_data, are the extras the opened list
                    // screen receives.
                    intent.putExtra("list_title", tempItem.name)
                    intent.putExtra("list_data", songList)
                    activity.startActivity(intent)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Passing parent with attach set to false lets RecyclerView add the inflated row itself.
        return ViewHolder(
            LayoutInflater.from(ImageUtil.getActivity(parent)).inflate(R.layout.item_local_folder, parent, false)
        )

    }
}
