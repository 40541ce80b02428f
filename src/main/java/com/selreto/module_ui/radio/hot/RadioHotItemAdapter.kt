/*
 * Shows each station's thumbnail and title. On a tap it hands the whole playlist to
 * PlayerQueueManager before opening RadioPlayingActivity with the tapped MusicBean. The playlist
 * must be assigned before RecyclerView asks for the count, because reading an unset lateinit
 * property throws.
 */
package com.selreto.module_ui.radio.hot

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fentelin.module_ad.AdmobInterstitial
import com.selreto.crazymusic.R
import com.selreto.module_database.module.module.MusicBean
import com.selreto.module_player.Radio.PlayerQueueManager
import com.selreto.module_player.Radio.RadioPlayingActivity
import com.selreto.supermusic.utils.GlideRequests
import com.selreto.supermusic.utils.ImageUtil
import kotlinx.android.synthetic.main.item_u_i_hot_radio.view.*
import java.util.Random

class RadioHotItemAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * RadioHotAdapter sets this to RadioHotViewHolder's tempList, so refills of that list show
     * here after notifyDataSetChanged.
     */
    lateinit var playlist: List<MusicBean?>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_u_i_hot_radio, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder: ViewHolder = holder as ViewHolder
        // A null entry in the playlist makes bean!! throw.
        val bean = playlist[position]
        (Glide.with(ImageUtil.getContext()) as GlideRequests).asDrawable().load(bean!!.mThumbnails)
            .placeholder(R.drawable.new_album_large).centerCrop().into(holder.itemView.iv_hot_radio)
        holder.itemView.tv_hot_radio.text = bean.mTitle
        holder.itemView.iv_hot_radio.setOnClickListener {
            // Set before startActivity, so the queue already holds this list when the player
            // screen is launched.
            PlayerQueueManager.getPlayerQueueManager().musicBeanList = playlist
            ImageUtil.getActivity(holder.itemView).startActivity(
                Intent(
                    ImageUtil.getActivity(holder.itemView),
                    RadioPlayingActivity::class.java
                ).also {
                    it.putExtra(
                        "MUSIC_BEAN",
                        playlist[viewHolder.getLayoutPosition()]
                    )
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            )
            // Shows an interstitial on about half of the clicks
            if (Random().nextInt(100) + 1 <= 50) {
                kotlin.run {
                    AdmobInterstitial.getInstance(ImageUtil.getActivity(holder.itemView))!!
                        .showInterstitialNow()
                }
            }
        }
    }


    override fun getItemCount(): Int {
        // Throws UninitializedPropertyAccessException if playlist was never set.
        return playlist.size
    }

    inner class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!)
}
