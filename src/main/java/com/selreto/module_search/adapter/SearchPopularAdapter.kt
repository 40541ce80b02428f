/*
 * Lists popular tracks as a ranked chart and starts playback when a row is tapped. Binding marks
 * the first three ranks in orange with a hot label and writes the one-based rank, title and
 * channel title into each row. The tap handler queues the whole list through the shared QueueLab,
 * starts YTService on the tapped track and may show an interstitial ad.
 */
package com.selreto.module_search.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fentelin.module_ad.AdmobInterstitial
import com.selreto.crazymusic.R
import com.selreto.module_database.module.module.MusicBean
import com.selreto.module_player.player.QueueLab
import com.selreto.module_player.player.YTService
import com.selreto.supermusic.utils.ImageUtil
import java.util.Random

class SearchPopularAdapter(var popudata: List<MusicBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return popudata.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {


        if (holder is SearchPopularViewHolder){
        popudata[position]?.let {
            // Both branches set colour and label visibility because recycled holders keep the
            // state of the row they last showed; positions 0 to 2 are ranks 1 to 3.
            if (holder.bindingAdapterPosition <=2 ){
                holder.itemView.findViewById<TextView>(R.id.search_tv_index).setTextColor(
                    Color.parseColor("#F08800"))
                holder.itemView. findViewById<ImageView>(R.id.search_hot_label).visibility=View.VISIBLE
            }else{
                holder.itemView.findViewById<TextView>(R.id.search_tv_index).setTextColor(
                    Color.parseColor("#7c7f80"))
                holder.itemView. findViewById<ImageView>(R.id.search_hot_label).visibility=View.GONE
            }
            holder.itemView.findViewById<TextView>(R.id.search_tv_index).text=(holder.bindingAdapterPosition+1).toString()

            holder.itemView.findViewById<TextView>(R.id.search_tv_popular_title).text=it.mTitle
            holder.itemView.findViewById<TextView>(R.id.search_tv_popular_channeltitle).text=it.mChannelTitle

        }
        holder.itemView.setOnClickListener {
            // Creates the shared queue on first use so the forced unwrap below has an instance.
            if (QueueLab.sQueueLab == null) {
                QueueLab.sQueueLab = QueueLab(null)
            }
            // The tapped track is queued together with the whole list it came from, chosen by the
            // position captured at bind time.
            QueueLab.sQueueLab!!.addMusicListToQueue(popudata, popudata[position])
            YTService.start(ImageUtil.getActivity(holder.itemView),popudata[position])

            // Show an interstitial on roughly half of the clicks
            if (Random().nextInt(100) + 1 <= 50) {
                AdmobInterstitial.getInstance(ImageUtil.getActivity(holder.itemView))!!.showInterstitialNow()
            }

        }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return  SearchPopularViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_popular_music_layout, parent, false))
    }

    class SearchPopularViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {



    }
}
