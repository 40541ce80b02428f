/*
 * Shows a list of playlist folders (FolderBean) with one extra "create" row after the last folder.
 * The owner supplies folders through ListAdapter's submitList, which REPO_COMPARATOR diffs.
 * getItemCount adds the extra row, getItemViewType marks the last position as TYPE_CREATE, and
 * onCreateViewHolder inflates either a folder row or the create row from that type. Folder rows
 * show a name, a song count and a cover, and they report taps through itemClick and playClick,
 * which the owner sets.
 */
package com.selreto.lib_ui.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.selreto.crazymusic.R
import com.selreto.lib_ui.holder.MyPlayListCreateViewHolder
import com.selreto.lib_ui.holder.MyPlayListViewHolder
import com.selreto.module_database.module.DBUtils
import com.selreto.module_database.module.folder.FolderBean
import com.selreto.supermusic.utils.ImageUtil
import com.makeramen.roundedimageview.RoundedImageView

/**
 * activity serves as the context for inflating rows and is passed to the create row; an
 * activityType of 2 hides the play button on every folder row.
 */
class MyPlaylistAdapter(val activity: Activity, manager: FragmentManager,val activityType:Int) :
    ListAdapter<FolderBean, RecyclerView.ViewHolder>(REPO_COMPARATOR) {

    companion object {
        @JvmField
        val REPO_COMPARATOR = object : DiffUtil.ItemCallback<FolderBean>() {

            override fun areContentsTheSame(
                oldItem: FolderBean,
                newItem: FolderBean
            ): Boolean {
                // Runs only for pairs that share an id; when this returns false, the row is
                // rebound with the new data.
                return oldItem == newItem
            }

            override fun areItemsTheSame(
                oldItem: FolderBean,
                newItem: FolderBean
            ): Boolean {
                // Folders are matched by id, so a folder whose name or count changed is updated in
                // place rather than removed and inserted again.
                return oldItem.id == newItem.id
            }
        }
    }

    /**
     * Both callbacks receive the adapter position. For folder rows this is also the index into
     * currentList, because the create row comes after every folder.
     */
    var itemClick: ((Int) -> Unit)? = null
    var playClick: ((Int) -> Unit)? = null
    var TYPE_CREATE = 1

    override fun getItemCount(): Int {
        val list = currentList
        return if (list.isNotEmpty()) {
            // Example: with 3 folders this returns 4 rows, positions 0–2 for the folders and
            // position 3 for the create row.
            1 + currentList.size
        } else {
            1
        }
    }

    override fun getItemViewType(position: Int): Int {
        val list = currentList
        // An empty list has only position 0, and that position is the create row.
        return if (list.isEmpty()) {
            TYPE_CREATE
        } else {
            // Only the position one past the last folder is the create row; every earlier position
            // has type 0, a folder row.
            if (position == list.size) {
                TYPE_CREATE
            } else {
                0
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyPlayListViewHolder) {
            val data = currentList[position]
            // activity type 2 hides the play button
            if (activityType == 2) {
                holder.itemView.findViewById<ImageView>(R.id.iv_play).visibility = View.GONE
            } else {
                holder.itemView.findViewById<ImageView>(R.id.iv_play).visibility = View.VISIBLE
            }
            holder.itemView.findViewById<TextView>(R.id.tv_title).text = data.folder_name
            // Folders of type "net" show count_net and all others show count_local. The count text
            // is set only when that count is non-null and non-empty.
            if (data.folder_type == "net") {
                val countNet = data.count_net
                if (!countNet.isNullOrEmpty()) {
                    holder.itemView.findViewById<TextView>(R.id.tv_songs).text =
                        StringBuilder().append(data.count_net).append(" ").append("songs").toString()
                }
            } else {
                val countLocal = data.count_local
                if (!countLocal.isNullOrEmpty()) {
                    holder.itemView.findViewById<TextView>(R.id.tv_songs).text =
                        StringBuilder().append(data.count_local).append(" ").append("songs").toString()
                }
            }
            val thumbnailPath = data.thumbnail_path
            val thumbnail = data.thumbnail
            // A non-null thumbnail takes priority; thumbnail_type and thumbnail_path are checked
            // only when it is null.
            if (thumbnail != null) {
                val context: Context = ImageUtil.getContext()
                ImageUtil.loadImage(
                    context, thumbnail,
                    holder.itemView.findViewById<RoundedImageView>(R.id.iv_logo)
                )
            } else {
                // a local thumbnail is an asset, a URL one a regular path, otherwise the default cover
                val thumbnailType = data.thumbnail_type
                if (thumbnailType == null || thumbnailType != DBUtils.THUMB_LOCAL) {
                    if (thumbnailType == null || thumbnailType != DBUtils.THUMB_URL) {
                        holder.itemView.findViewById<RoundedImageView>(R.id.iv_logo)
                            .setImageResource(R.drawable.new_album_large)
                    } else {
                        val context: Context = ImageUtil.getContext()
                        ImageUtil.loadImage(
                            context, thumbnailPath,
                            holder.itemView.findViewById<RoundedImageView>(R.id.iv_logo)
                        )
                    }
                } else {
                    val context: Context = ImageUtil.getContext()
                    ImageUtil.loadImageFromAsset(
                        context, thumbnailPath,
                        holder.itemView.findViewById<RoundedImageView>(R.id.iv_logo)
                    )
                }
            }
            // The row's position when tapped, as rows move without a new bind when folders come or go.
            holder.itemView.setOnClickListener {
                // bindingAdapterPosition is read at tap time instead of using the bound position,
                // so the callback sees where the row is now.
                itemClick?.invoke(holder.bindingAdapterPosition)
            }
            holder.itemView.findViewById<ImageView>(R.id.iv_play).setOnClickListener {
                playClick?.invoke(holder.bindingAdapterPosition)
            }
        } else if (holder is MyPlayListCreateViewHolder) {
            // The create row has no folder data; all it receives is the activity.
            holder.bindData(activity)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 0 comes from getItemViewType for folder rows. Any other value, including
        // TYPE_CREATE, inflates the create row.
        return if (viewType == 0) {
            MyPlayListViewHolder(
                LayoutInflater.from(activity).inflate(
                    R.layout.item_u_i_playlist,
                    parent, false
                )
            )
        } else {
            MyPlayListCreateViewHolder(
                LayoutInflater.from(activity).inflate(
                    R.layout.item_u_i_create_playlist,
                    parent, false
                )
            )
        }
    }
}
