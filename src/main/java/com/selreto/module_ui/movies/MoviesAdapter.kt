/*
 * Shows a grid of MovieBean items, each with a thumbnail, a title and a status or episode badge,
 * and opens the video player on tap. setData swaps in the list and redraws every row.
 * onBindViewHolder looks up each view by id on every bind, since ViewHolder keeps no references.
 */
package com.selreto.module_ui.movies

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selreto.crazymusic.R
import com.selreto.module_database.module.DBUtils
import com.selreto.module_database.module.module.MovieBean
import com.selreto.module_player.videoplayer.ActivityVideoPlayer
import com.selreto.supermusic.utils.ImageUtil

class MoviesAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
    /**
     * Replaced only by setData with a non-empty list; getItemCount and onBindViewHolder read it.
     */
    var movies: List<MovieBean> = emptyList()

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(ImageUtil.getActivity(parent))
            .inflate(R.layout.item_u_i_movie, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        if (movies.isNotEmpty()) {
            val m: MovieBean = movies[position]
            ImageUtil.loadImage(
                ImageUtil.getContext(),
                m.mThumbnails,
                viewHolder.itemView.findViewById<ImageView>(
                    R.id.iv_movie
                )
            )
            // A null or empty status hides its badge; otherwise the badge shows the text as given.
            if (m.mStatus.isNullOrEmpty()) {
                viewHolder.itemView.findViewById<TextView>(R.id.tv_movie_status).visibility =
                    View.GONE
            } else {
                viewHolder.itemView.findViewById<TextView>(R.id.tv_movie_status).visibility =
                    View.VISIBLE
                viewHolder.itemView.findViewById<TextView>(R.id.tv_movie_status).text =
                    m.mStatus
            }
            val episode = m.mEpisode
            if (episode.isNullOrEmpty()) {
                viewHolder.itemView.findViewById<TextView>(R.id.tv_movie_eps).visibility =
                    View.GONE
            } else {
                viewHolder.itemView.findViewById<TextView>(R.id.tv_movie_eps).visibility =
                    View.VISIBLE
                // Only the first matching spelling is shortened, and every occurrence of it is
                // replaced: "Episode 12" becomes "Eps 12", "episode 3" becomes "Eps 3", and "Full"
                // stays as is.
                if (episode.contains("Episode")) {
                    viewHolder.itemView.findViewById<TextView>(R.id.tv_movie_eps).text =
                        episode.replace("Episode", "Eps")
                } else if (episode.contains("episode")) {
                    viewHolder.itemView.findViewById<TextView>(R.id.tv_movie_eps).text =
                        episode.replace("episode", "Eps")
                } else {
                    viewHolder.itemView.findViewById<TextView>(R.id.tv_movie_eps).text = episode
                }
            }
            // The type overrides the badge visibility set above. A movie shows only the status and
            // TV only the episode, even when that text is empty. Other values keep the earlier
            // choice.
            if (m.mType == DBUtils.HISTORY_TYPE_MOVIE) {
                viewHolder.itemView.findViewById<TextView>(R.id.tv_movie_status).visibility =
                    View.VISIBLE
                viewHolder.itemView.findViewById<TextView>(R.id.tv_movie_eps).visibility =
                    View.GONE
            } else if (m.mType == DBUtils.HISTORY_TYPE_TV) {
                viewHolder.itemView.findViewById<TextView>(R.id.tv_movie_status).visibility = View.GONE
                viewHolder.itemView.findViewById<TextView>(R.id.tv_movie_eps).visibility = View.VISIBLE
            }
            viewHolder.itemView.findViewById<TextView>(R.id.tv_movie_name).text = m.mTitle
            // The tapped item's bean goes to ActivityVideoPlayer under the extra key video_bean.
            viewHolder.itemView.setOnClickListener {
                it.context.startActivity(Intent(it.context, ActivityVideoPlayer::class.java).putExtra("video_bean", m))
            }
        }
    }

    override fun getItemCount(): Int {
        return movies.size
    }

    fun setData(movies: List<MovieBean>) {
        // An empty list is ignored, so the items already shown stay on screen.
        if (movies.isEmpty()) {
            return
        }
        this.movies = movies
        notifyDataSetChanged()
    }
}
