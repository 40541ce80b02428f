/*
 * Lays out the ranking screen as exactly three rows built from one DiscoverModule: a banner at
 * position 0, a Top World section at 1 and a Top Region section at 2. getItemViewType maps each
 * position to a type, and onCreateViewHolder maps that type to a holder. onBindViewHolder then
 * switches on the holder's class and fills the row from banner, topwords or topregion. Any section
 * whose data is null is left unbound.
 */
package com.selreto.module_ui.music.ranking

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selreto.crazymusic.R
import com.selreto.module_ui.module.DiscoverModule
import com.selreto.supermusic.utils.ImageUtil
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator

class RankingAdapter(

    private var mData: DiscoverModule,

    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * These are view type codes; 0 stands for the banner row and is also the fallback for any
     * other value.
     */
    val TYPE_TOPWORLD = 1
    val TYPE_TOPREGION = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 ->
                RankingBannerViewHolder.create(
                    parent
                )

            TYPE_TOPWORLD -> RankingTopWorldViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.layout_u_i_ranking_top_world,
                    parent, false
                )
            )

            TYPE_TOPREGION ->
                RankingTopRegionViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.layout_u_i_ranking_top_region,
                        parent, false
                    )
                )
            else -> RankingBannerViewHolder.create(
                parent
            )
        }
    }

    /**
     * Positions past 2 cannot occur while getItemCount returns 3; if they did, they would map to
     * the banner type.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> 0
            1 -> TYPE_TOPWORLD
            2 -> TYPE_TOPREGION
            else -> 0
        }
    }

    override fun getItemCount(): Int {
        return 3
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is RankingBannerViewHolder -> {
                val data = mData?.banner
                data?.let {
                    holder.data = it
                    // Thumbnails are collected in the same order as the banner entries, so a page
                    // index handed to the click listener points back to its entry, for example
                    // index 1 to it[1].
                    val url: MutableList<String> = ArrayList()
                    for (dataBean in it) {
                        url.add(dataBean.thumbnail)
                    }
                    val adapter = RankingBannerAdapter(url)
                    adapter.itemClick = RankingBannerClickListener(holder, it)
                    // Each bind builds a new RankingBannerAdapter, applies a gallery effect and a
                    // circle indicator, and then starts the banner.
                    holder.itemView.findViewById<Banner<String, RankingBannerAdapter>>(R.id.banner_ranking)
                        .setAdapter(adapter)
                        .setBannerGalleryEffect(42, 6, 0.75f)
                        .setIndicator(CircleIndicator(ImageUtil.getContext()))
                        .start()
                }
            }
            is RankingTopWorldViewHolder -> {
                mData?.topwords?.let {
                    holder.itemView.findViewById<TextView>(R.id.tv_title).text = "Top World"
                    val recyclerView: RecyclerView =
                        holder.itemView.findViewById(R.id.rec_ranking_top_world)
                    // The nested list gets its own adapter over topwords; unlike the other two
                    // rows, nothing is stored on the holder.
                    recyclerView.adapter = RankingTopWorldAdapter(it)
                }
            }

            is RankingTopRegionViewHolder -> {

                mData?.topregion?.let {
                    // The holder keeps the region list, and the "more" click listener below is
                    // given this same holder.
                    holder.data = it

                    holder.itemView.findViewById<TextView>(R.id.tv_title).text = "Top Region"

                    holder.itemView.findViewById<TextView>(R.id.tv_more)
                        .setOnClickListener(RankingTopRegionMoreClickListener(holder))
                    val recyclerView: RecyclerView =
                        holder.itemView.findViewById(R.id.rec_ranking_top_region)
                    recyclerView.adapter = RankingTopRegionAdapter(it)
                }
            }
        }
    }
}
