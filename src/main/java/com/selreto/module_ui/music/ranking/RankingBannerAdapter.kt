/*
 * Adapts a list of image URLs for the com.youth.banner Banner. Each page inflates an image item,
 * loads the URL at its position and reports taps through itemClick.
 */
package com.selreto.module_ui.music.ranking

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.selreto.crazymusic.R
import com.selreto.supermusic.utils.ImageUtil
import com.youth.banner.adapter.BannerAdapter

class RankingBannerAdapter(var mData: List<String>?) :
    BannerAdapter<String, RankingBannerAdapter.ViewHolder>(mData) {
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * The owner sets this after construction; while it is null, taps do nothing. It receives the
     * page position, which indexes mData.
     */
    var itemClick:((Int) -> Unit) ? = null


    override fun onBindView(holder: ViewHolder?, data: String?, position: Int, size: Int) {
        holder?.let {
            // The image comes from mData at position, not from the data argument.
            ImageUtil.loadImage(
                ImageUtil.getContext(),
                mData?.get(position),
                it.itemView.findViewById<ImageView>(R.id.iv_ranking_banner)
            )
        }
        holder?.itemView?.setOnClickListener {
            itemClick?.invoke(position)
        }
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val inflate = LayoutInflater.from(ImageUtil.getContext())
            .inflate(
                R.layout.item_u_i_ranking_banner, parent,
                false
            )
        return ViewHolder(inflate)
    }


}
