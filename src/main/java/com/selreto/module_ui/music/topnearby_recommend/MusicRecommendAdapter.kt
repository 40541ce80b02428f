/*
 * Supplies a single section row to an outer RecyclerView that shows a title, a "more" link and a
 * nested list of MusicBean songs. setData stores the list and forces a rebind, and
 * onBindViewHolder then attaches a new SongSheetAdapter to the row's inner RecyclerView and
 * submits the songs to it. Tapping "more" opens RecommendListActivity and sometimes shows an
 * interstitial ad.
 */
package com.selreto.module_ui.music.topnearby_recommend

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.fentelin.module_ad.AdmobInterstitial
import com.selreto.crazymusic.R
import com.selreto.lib_ui.adapter.SongSheetAdapter
import com.selreto.module_database.module.module.MusicBean
import com.selreto.supermusic.utils.ImageUtil
import java.util.Random

class MusicRecommendAdapter(var fragmentManager: FragmentManager?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Stays null until setData is called, and while it is null the row is inflated but never
     * filled.
     */
    var playlist: List<MusicBean>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MusicRecommendViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_u_i_music_recommend, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // There is only one view type, so every holder built by onCreateViewHolder is a
        // MusicRecommendViewHolder.
        holder as MusicRecommendViewHolder
        // Binding needs both fragmentManager and playlist to be non-null; if either is null the
        // row keeps its inflated layout and gets no click listener.
        fragmentManager?.let { manager ->
            playlist?.let { list ->
                val adapter = SongSheetAdapter(manager)
                holder.itemView.findViewById<TextView>(R.id.tv_title).text =
                    ImageUtil.getString(R.string.recommend)
                holder.itemView.findViewById<TextView>(R.id.tv_more).text =
                    ImageUtil.getString(R.string.music_more)
                holder.itemView.findViewById<RecyclerView>(R.id.rec_music_recommend)
                    .also {
                        it.adapter = adapter
                    }
                adapter.submitList(list)

                holder.itemView.findViewById<TextView>(R.id.tv_more).setOnClickListener {
                    val activity = ImageUtil.getActivity(holder.itemView)
                    activity.startActivity(
                        Intent(
                            activity,
                            RecommendListActivity::class.java
                        )
                    )
                    // Show an interstitial ad about half of the time
                    val adFrequency = Random().nextInt(100) + 1
                    // nextInt(100) + 1 yields 1 to 100, and 50 of those 100 values pass. For
                    // example, 37 shows the ad and 51 does not.
                    if (adFrequency <= 50) {
                        AdmobInterstitial.getInstance(ImageUtil.getActivity(holder.itemView))!!
                            .showInterstitialNow()
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // The count is fixed at one because all songs live in the inner list, so it does not
        // depend on the playlist size.
        return 1
    }

    fun setData(playlist: List<MusicBean>) {
        this.playlist = playlist
        // Rebinding the single row is what pushes the new list into the inner adapter.
        notifyDataSetChanged()
    }
}
