/*
 * Shows playlist search results in a RecyclerView and lets ListAdapter work out list changes with
 * REPO_COMPARATOR. Each bound row gets the playlist's thumbnail loaded with rounded corners, its
 * title and description, and a ShowRepoDataListener built around that playlist for taps.
 */
package com.selreto.module_search.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.selreto.crazymusic.R
import com.selreto.module_database.module.module.PlaylistBean
import com.selreto.module_search.holder.SearchListResultHolder
import com.selreto.module_search.holder.ShowRepoDataListener
import com.selreto.supermusic.utils.ImageUtil

class SearchListResultAdapter : ListAdapter<PlaylistBean, RecyclerView.ViewHolder>(
    REPO_COMPARATOR) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SearchListResultHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_lib_u_i_songlist_sheet, parent, false)
        )
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The click listener is set again on every bind, so a recycled row never keeps the
        // listener of the playlist it showed before.
        getItem(position)?.let {
            (holder as SearchListResultHolder).apply {
                ImageUtil.loadImageWithRoundedCorner(ImageUtil.getContext(),it.thumbnail, iv_song_sheet_image)
                tv_song_sheet_des.text=it.description
                tv_song_sheet_title.text=it.title
                root.setOnClickListener(
                    ShowRepoDataListener(
                        it
                    )
                )

            }
        }
    }

    class RepoDataClickListener constructor(private val item: PlaylistBean) : View.OnClickListener {


        override fun onClick(v: View) {

        }

    }
    companion object {
        val REPO_COMPARATOR = object : DiffUtil.ItemCallback<PlaylistBean>() {
            // Rows are matched by title alone, so two playlists with equal titles count as the
            // same item, and only their equals result decides whether the row is rebound.
            override fun areItemsTheSame(oldItem: PlaylistBean, newItem: PlaylistBean): Boolean = oldItem.title==newItem.title
            override fun areContentsTheSame(oldItem: PlaylistBean, newItem: PlaylistBean): Boolean = oldItem == newItem
        }

    }
}
