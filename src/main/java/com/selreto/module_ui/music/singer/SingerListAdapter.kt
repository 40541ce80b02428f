/*
 * Binds singer rows showing the avatar, name, formatted play count, a hot tag and a follow toggle.
 * The follow state starts from the favoriteSinger list given at construction. A toggle changes the
 * view's selected state and then writes the change to the favorite singers table through DBHelper
 * in a coroutine. This adapter never updates favoriteSinger itself. Tapping a row opens
 * SingerPersonalActivity with the singer passed as an extra.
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

import kotlinx.android.synthetic.main.item_u_i_singer_list.view.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SingerListAdapter(
    val data: List<SingerBean>,
    val favoriteSinger: List<FavoriteSingerBean>
    ): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_u_i_singer_list, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val currentItem = data[position]
        // The cast holds because onCreateViewHolder only ever creates this ViewHolder type.
        val viewHolder = holder as ViewHolder

        ImageUtil.loadImage(ImageUtil.getContext(), currentItem.thumbnail, viewHolder.itemView.iv_singer_avatar)
        viewHolder.itemView.tv_singer_list_name.text = currentItem.name
        viewHolder.itemView.tv_singer_list_songs.text = "${ViewsCountUtils.getVideoViewsFormat(currentItem.total_plays.toLong())} Views"
        // Both branches are needed because rows are recycled; without the else, a reused row would
        // keep a previous hot singer's tag visible.
        if (currentItem.isHot == true) viewHolder.itemView.tv_singer_list_tag.visibility = View.VISIBLE
        else viewHolder.itemView.tv_singer_list_tag.visibility = View.GONE
        // The match is by name, so two singers sharing a name share one follow state.
        viewHolder.itemView.iv_singer_list_follow.isSelected = favoriteSinger.contain(currentItem.name)
        // Toggle follow state and sync it with the favorite singers table
        viewHolder.itemView.iv_singer_list_follow.setOnClickListener {
            // The flip happens before the coroutine, so it reads the new state: deselected deletes
            // by name, and selected inserts only when the query finds no existing row, which
            // avoids duplicates.
            viewHolder.itemView.iv_singer_list_follow.isSelected = !viewHolder.itemView.iv_singer_list_follow.isSelected
            CoroutineScope(Dispatchers.Main).launch {
                if (!viewHolder.itemView.iv_singer_list_follow.isSelected) DBHelper.deleteFavoriteSingerByName(currentItem.name)
                else if (!DBHelper.queryFavoriteSingerByName(currentItem.name)) {
                    DBHelper.insertFavoriteSinger(currentItem)
                }
            }
        }

        viewHolder.itemView.setOnClickListener {
            val context = ImageUtil.getActivity(viewHolder.itemView)
            val intent = Intent(context, SingerPersonalActivity::class.java)
            intent.putExtra("singer", currentItem)
            context.startActivity(intent)
        }

    }

    /**
     * Only data sets the row count; favoriteSinger is used just for lookups.
     */
    override fun getItemCount(): Int = data.size
}
