/*
 * Binds one row for each SingerBean in favoriteSingers, showing the avatar, the name and the play
 * count followed by "Views". The owning screen assigns favoriteSingers and calls
 * notifyDataSetChanged. Tapping the "more" icon only reports the row position through itemClick.
 * Tapping the row itself opens SingerPersonalActivity with the singer bean and sometimes shows an
 * interstitial ad.
 */
package com.selreto.module_ui.me.favoritesinger

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fentelin.module_ad.AdmobInterstitial
import com.selreto.crazymusic.R
import com.selreto.module_database.module.module.SingerBean
import com.selreto.module_ui.music.singer.SingerPersonalActivity
import com.selreto.supermusic.utils.ImageUtil
import kotlinx.android.synthetic.main.item_u_i_favorite_singer.view.*
import java.util.Random

class FavoriteSingerItemAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * If this is left null, taps on the "more" icon do nothing.
     */
    var itemClick:((position:Int)-> Unit)? = null
    var favoriteSingers = listOf<SingerBean>()

    /**
     * 自定义ViewHolder
     */
    class ViewHolder(view: View): RecyclerView.ViewHolder(view){

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_u_i_favorite_singer, parent, false)

        return ViewHolder(view)

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is ViewHolder){

            val singer = favoriteSingers[position]

            ImageUtil.loadImage(
                ImageUtil.getContext(),
                singer.thumbnail,
                holder.itemView.iv_favorite_singer_avatar
            )

            holder.itemView.tv_favorite_singer_name.text = singer.name
            holder.itemView.tv_favorite_singer_views.text = "${singer.total_plays} Views"

            holder.itemView.iv_favorite_singer_more.setOnClickListener {
                // layoutPosition is read at tap time instead of the bound position, so a recycled
                // or shifted holder reports the place it has now.
                itemClick?.invoke(holder.layoutPosition)
            }

            holder.itemView.setOnClickListener {
                val context = ImageUtil.getActivity(holder.itemView)
                val intent = Intent(context, SingerPersonalActivity::class.java)
                intent.putExtra("singer",singer)
                context.startActivity(intent)
                // nextInt(100) gives 0–99, the % 100 leaves the value unchanged, and +1 makes it
                // 1–100. For example, 37 becomes 38 and the ad shows, while 72 becomes 73 and it
                // does not, so 50 of the 100 values show it.
                var a = Random().nextInt(100) % 100 + 1
                if (a <= 50){
                    AdmobInterstitial.getInstance(ImageUtil.getActivity(holder.itemView))!!.showInterstitialNow()
                }
            }

        }

    }

    /**
     * One row for each stored singer. An empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return favoriteSingers.size
    }

}
