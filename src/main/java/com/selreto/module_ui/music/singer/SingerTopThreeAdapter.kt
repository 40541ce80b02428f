/*
 * Shows each singer as a row with its rank, name, play count and thumbnail, plus a follow toggle.
 * Tapping the row opens SingerPersonalActivity with the bean under the "singer" extra. The
 * toggle's first state comes from the favourite list given to the constructor. A tap flips the
 * view's selection, then starts a main-thread coroutine that deletes or inserts the favourite
 * through DBHelper to match it.
 */
package com.selreto.module_ui.music.singer

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.selreto.crazymusic.R
import com.selreto.module_database.module.DBHelper
import com.selreto.module_database.module.FavoriteSinger.FavoriteSingerBean
import com.selreto.module_database.module.contain
import com.selreto.module_database.module.module.SingerBean
import com.selreto.supermusic.utils.ImageUtil
import com.selreto.supermusic.utils.ViewsCountUtils

import kotlinx.android.synthetic.main.item_u_i_singer_top_three.view.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SingerTopThreeAdapter(val data: List<SingerBean>, val favoriteSinger: List<FavoriteSingerBean>) : RecyclerView.Adapter<SingerTopThreeAdapter.ViewHolder>() {
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, i: Int) {
        val bean = data[i]
        // Rank is the holder's layout position plus one, so the first row reads 1.
        holder.itemView.tv_singer_top_num.text = (holder.layoutPosition + 1).toString()
        holder.itemView.tv_singer_top_three_name.text = bean.name
        holder.itemView.tv_singer_top_three_songs.text =
            StringBuilder().append(
                ViewsCountUtils.getVideoViewsFormat(bean.total_plays.toLong())).append(" Views").toString()
        // Selected when favoriteSinger contain reports this singer's name.
        holder.itemView.iv_singer_top_three_follow.isSelected = favoriteSinger contain bean.name

        holder.itemView.iv_singer_top_three_follow.setOnClickListener {
            // The selection is flipped before the coroutine starts, so the coroutine reads the new
            // state: unselected means unfollow and selected means follow.
            holder.itemView.iv_singer_top_three_follow.isSelected = !holder.itemView.iv_singer_top_three_follow.isSelected

            CoroutineScope(Dispatchers.Main).launch {
                if (!holder.itemView.iv_singer_top_three_follow.isSelected) {
                    DBHelper.deleteFavoriteSingerByName(bean.name)
                } else {
                    // Inserts only when the query reports no stored favourite with this name, so
                    // the same singer is not written twice.
                    if (!DBHelper.queryFavoriteSingerByName(bean.name)) {
                        DBHelper.insertFavoriteSinger(bean)
                    }
                }
            }
        }

        ImageUtil.loadImage(ImageUtil.getContext(), bean.thumbnail, holder.itemView.iv_singer_top_three_image)
        holder.itemView.setOnClickListener {
            // The activity is looked up from the row view at tap time and serves as both the
            // Intent's context and the launcher.
            val activity = ImageUtil.getActivity(holder.itemView)
            val intent = Intent(activity, SingerPersonalActivity::class.java)
            intent.putExtra("singer", bean)
            activity.startActivity(intent)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_u_i_singer_top_three, parent, false))
    }
}
