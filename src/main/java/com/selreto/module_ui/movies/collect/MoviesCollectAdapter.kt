/*
 * Binds favourite videos to grid cells inflated from the collect item layout. The owning activity
 * assigns movies directly and then calls notifyDataSetChanged, so the item count follows the list
 * size. Tapping a cell converts the favourite into a MovieBean with convertBy and opens the video
 * player with it under the video_bean extra. Tapping the more icon launches a main-dispatcher
 * coroutine that deletes the favourite by its postid.
 */
package com.selreto.module_ui.movies.collect

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selreto.crazymusic.R
import com.selreto.module_database.module.DBHelper
import com.selreto.module_database.module.convertBy
import com.selreto.module_database.module.favoriteVideo.FavoriteVideoBean
import com.selreto.module_database.module.module.MovieBean
import com.selreto.module_player.videoplayer.ActivityVideoPlayer
import com.selreto.supermusic.utils.ImageUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MoviesCollectAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var movies: List<FavoriteVideoBean> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The inflater uses the activity that ImageUtil.getActivity returns for the parent, not
        // the parent's own context.
        val activity = ImageUtil.getActivity(parent)
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.item_u_i_movie_collect, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Throws NullPointerException when the item at this position is null.
        if(movies != null && movies.isNotEmpty() && movies[position] == null) throw NullPointerException()
        val movie = movies[position]
        // This cast holds because onCreateViewHolder only ever creates this inner ViewHolder.
        val viewHolder = holder as ViewHolder
        ImageUtil.loadImage(ImageUtil.getContext(), movie.thumbnail, viewHolder.iv_logo)
        viewHolder.tv_name.text = movie.name
        viewHolder.itemView.setOnClickListener {
            it.context.startActivity(Intent(it.context, ActivityVideoPlayer::class.java).putExtra("video_bean", MovieBean() convertBy movie))
        }
        viewHolder.iv_more.setOnClickListener {
            // A new scope is created for each click and is not tied to any lifecycle, so the
            // delete keeps running after the screen closes.
            CoroutineScope(Dispatchers.Main).launch { DBHelper.deleteCollectVideoById(movie.postid) }
        }

    }

    override fun getItemCount(): Int {
        return movies.size
    }


    inner class ViewHolder(itemView:View): RecyclerView.ViewHolder(itemView)
    {
        val iv_logo = itemView.findViewById<ImageView>(R.id.iv_logo)
        val tv_name = itemView.findViewById<TextView>(R.id.tv_name)
        val iv_more = itemView.findViewById<ImageView>(R.id.iv_more)

    }

}
