/*
 * Shows each MusicBean as a row with a thumbnail and a title. Tapping a row gives the whole list
 * to PlayerQueueManager, opens RadioPlayingActivity with the tapped bean, and sometimes shows an
 * interstitial ad. The adapter uses one view type and one holder class.
 */
package com.selreto.module_ui.radio.list

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fentelin.module_ad.AdmobInterstitial
import com.selreto.crazymusic.R
import com.selreto.module_database.module.module.MusicBean
import com.selreto.module_player.Radio.PlayerQueueManager
import com.selreto.module_player.Radio.RadioPlayingActivity
import com.selreto.supermusic.utils.ImageUtil
import java.util.Random

class RadioListAdapter(var data: List<MusicBean>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(ImageUtil.getActivity(parent))
        return ViewHolder(inflater.inflate(R.layout.item_u_i_radio_list, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        val musicBean = data[position]
        ImageUtil.loadImage(
            ImageUtil.getContext(),
            musicBean.mThumbnails,
            viewHolder.itemView.findViewById(R.id.iv_radio_list)
        )
        viewHolder.itemView.findViewById<TextView>(R.id.tv_radio_list_title).text =
            (musicBean.mTitle)
        viewHolder.itemView.setOnClickListener {
            val player_queueManager = PlayerQueueManager.getPlayerQueueManager()
            // The full list is handed to the queue before the player starts, not just the tapped
            // station.
            player_queueManager.musicBeanList = data

            val activity = ImageUtil.getActivity(viewHolder.itemView)
            val intent = Intent(
                activity, RadioPlayingActivity::class.java
            )
            intent.putExtra("MUSIC_BEAN", musicBean)
            // NEW_TASK makes the start work even if the context is not an activity task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
            // nextInt(100)+1 gives 1 to 100. Values 1 to 50 show the ad, so a roll of 37 shows it
            // and 73 does not. The ad is requested after the player activity has been started.
            val adFrequency: Int = Random().nextInt(100) + 1
            if (adFrequency <= 50) {
                // Show an interstitial about half of the time
                AdmobInterstitial.getInstance(ImageUtil.getActivity(viewHolder.itemView))!!
                    .showInterstitialNow()
            }
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * The !! throws if the inflated view is null.
     */
    inner class ViewHolder(view: View?) : RecyclerView.ViewHolder(
        view!!
    )




  }
