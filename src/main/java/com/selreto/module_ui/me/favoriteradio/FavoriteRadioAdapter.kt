/*
 * Shows favourite radio entries as rows with a thumbnail and title, reading directly from the
 * `data` list. Tapping a row hands that whole list to the `PlayerQueueManager` singleton, then
 * opens `RadioPlayingActivity` with the tapped `MusicBean` as the "MUSIC_BEAN" extra. The more
 * icon reports the row's position through `moreClick`. Assigning `data` does not refresh the list
 * by itself.
 */
package com.selreto.module_ui.me.favoriteradio

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selreto.crazymusic.R
import com.selreto.module_database.module.module.MusicBean
import com.selreto.module_player.Radio.PlayerQueueManager
import com.selreto.module_player.Radio.RadioPlayingActivity
import com.selreto.supermusic.utils.ImageUtil

class FavoriteRadioAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Receives the layout position of the row whose more icon was tapped; while null, those taps
     * do nothing.
     */
    var moreClick:((Int)->Unit)? = null
    /**
     * The row click passes this same list object into the player queue, not a copy of one entry.
     */
    var data: List<MusicBean> = emptyList()


    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(ImageUtil.getActivity(parent)).
        inflate(R.layout.item_u_i_favorite_radio, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        val musicBean = data[position]
        ImageUtil.loadImage(
            ImageUtil.getContext(),
            musicBean.mThumbnails,
            viewHolder.itemView.findViewById<ImageView>(R.id.iv_radio_list)
        )
        viewHolder.itemView.findViewById<TextView>(R.id.tv_radio_list_title).text =
            musicBean.mTitle
        // Listeners are set again on every bind, so a recycled view always holds the entry from
        // its latest bind.
        viewHolder.itemView.setOnClickListener(View.OnClickListener {
            val queueManager: PlayerQueueManager = PlayerQueueManager.getPlayerQueueManager()
            queueManager.musicBeanList = data

            val context = ImageUtil.getActivity(viewHolder.itemView)
            val intent = Intent(context, RadioPlayingActivity::class.java)
            intent.putExtra("MUSIC_BEAN", musicBean)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
        )

        viewHolder.itemView.findViewById<ImageView>(R.id.iv_radio_list_more)
            .setOnClickListener(View.OnClickListener {
                // The position is read when the tap happens rather than when the row was bound, so
                // it matches the current layout if rows have moved since.
                moreClick?.invoke(viewHolder.layoutPosition)
            })
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {


    }

}
