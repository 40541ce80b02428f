/*
 * Binds each region playlist to a row that shows an asset image and its title, and sets a click
 * listener that opens that playlist. The image path is built from the title, so each title must
 * match an asset file name.
 */
package com.selreto.module_ui.music.ranking

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selreto.crazymusic.R
import com.selreto.module_database.module.module.PlaylistBean
import com.selreto.supermusic.utils.ImageUtil

class RankingTopRegionAdapter(private val data: List<PlaylistBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int {
        return data.size;
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_u_i_ranking_top_region, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as ViewHolder
        data?.let {
            val playlistBean = it[position]
            playlistBean?.let {
                // For a title "Asia" the path is "topregion/rangk_region_Asia.webp". The same
                // string goes to the click listener as the image path.
                var assetPath = "topregion/rangk_region_" + it.title + ".webp"
                ImageUtil.loadImageFromAsset(
                    ImageUtil.getContext(),
                    assetPath,
                    holder.itemView.findViewById<ImageView>(R.id.iv_ramking_top_region)
                )
                holder.itemView.findViewById<TextView>(R.id.tv_ramking_top_region_name).text = it.title
                // A new listener is set on every bind, so a recycled row always opens the item it
                // currently shows.
                holder.itemView.setOnClickListener(  RankingTopRegionClickListener(holder, it, assetPath))
            }
        }
    }
}
