/*
 * Shows a list of MusicBean rows, each with a thumbnail, duration, title, channel and view count,
 * and diffs list updates by mVideoId. Tapping a row loads the adapter's current list into the
 * shared QueueLab queue and passes the tapped item to YTService.start. The more button opens a
 * BottomMoreDialog whose callbacks play the item, play the next row, add it to a playlist or
 * delete it. The type and f_id values set on the adapter decide whether delete is offered and
 * which DBHelper call it makes.
 */
package com.selreto.lib_ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.selreto.crazymusic.R
import com.selreto.lib_ui.dialog.AddToPlaylistDialog
import com.selreto.lib_ui.dialog.BottomMoreDialog
import com.selreto.lib_ui.holder.SongSheetViewHolder
import com.selreto.module_database.module.DBHelper
import com.selreto.module_database.module.module.MusicBean
import com.selreto.module_player.player.QueueLab
import com.selreto.module_player.player.YTService
import com.selreto.supermusic.utils.ImageUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * When fragmentManager is null, binding leaves the row's views unfilled and the more button opens
 * no dialog.
 */
class SongSheetAdapter(var fragmentManager: FragmentManager?) :
    ListAdapter<MusicBean, RecyclerView.ViewHolder>(REPO_COMPARATOR) {

    /**
     * Starts as ImageUtil.getContext() and is replaced in onCreateViewHolder with
     * ImageUtil.getActivity(parent); it is the context passed to YTService.start.
     */
    var context = ImageUtil.getContext()
    /**
     * Only "FolderPlaylistActivity" and "MusicHistoryFragment" turn on the delete option; any
     * other value, including this default, leaves it off.
     */
    var type = ""
    /**
     * Playlist id passed to deleteMusicFromPlaylist; if it is null, delete does nothing in the
     * folder-playlist case.
     */
    var f_id: Int? = 0

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        context = ImageUtil.getActivity(parent)
        return SongSheetViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_lib_u_i_song_sheet, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val mHolder = (holder as SongSheetViewHolder)
        val bean = getItem(position)
        if (null != bean && fragmentManager != null) {
            mHolder.musicbean = bean
            ImageUtil.loadImageWithCrop(
                ImageUtil.getContext(),
                mHolder.musicbean.mThumbnails,
                mHolder.itemView.findViewById<ImageView>(R.id.iv_song_sheet_image)
            )
            mHolder.itemView.findViewById<TextView>(R.id.tv_song_sheet_duration).text = mHolder.musicbean.mDuration
            mHolder.itemView.findViewById<TextView>(R.id.tv_song_sheet_title).text = mHolder.musicbean.mTitle
            mHolder.itemView.findViewById<TextView>(R.id.tv_song_sheet_singer).text = mHolder.musicbean.mChannelTitle
            mHolder.itemView.findViewById<TextView>(R.id.tv_song_sheet_view_size).text = mHolder.musicbean.mViewCount
        }

        // The item is looked up by layoutPosition at click time, not by the bound position, so it
        // follows the row's current place in the list.
        mHolder.itemView.setOnClickListener {
            // Create the shared queue on first use
            if (QueueLab.sQueueLab == null) {
                QueueLab.sQueueLab = QueueLab()
            }
            QueueLab.sQueueLab!!.addMusicListToQueue(currentList, getItem(mHolder.layoutPosition))
            YTService.start(context, getItem(mHolder.layoutPosition))
        }

        mHolder.itemView.findViewById<ImageView>(R.id.iv_song_sheet_more).setOnClickListener {
            val dialog = BottomMoreDialog()
            dialog.containDownload = true
            fragmentManager?.run {
                dialog.addToPlayList = {
                    bean?.let {
                        AddToPlaylistDialog(it).show(this, "add")
                    }
                }
                dialog.show(this, "add")
            }
            // The delete entry is shown only for the two known screens.
            when (type) {
                "FolderPlaylistActivity" -> dialog.containDelete = true
                "MusicHistoryFragment" -> dialog.containDelete = true
                else -> dialog.containDelete = false
            }

            // Runs the database delete in a coroutine on the main dispatcher, choosing the
            // DBHelper call by type.
            dialog.delete = {
                CoroutineScope(Dispatchers.Main).launch {
                    when (type) {
                        "FolderPlaylistActivity" -> {
                            f_id?.let {
                                DBHelper.deleteMusicFromPlaylist(bean!!, it)
                            }
                        }
                        "MusicHistoryFragment" -> {
                            DBHelper.deletePlayHistoryById(bean!!.mVideoId)
                        }
                    }
                }
            }
            dialog.playNow = {
                if (QueueLab.sQueueLab == null) {
                    QueueLab.sQueueLab = QueueLab()
                }
                QueueLab.sQueueLab!!.addMusicListToQueue(currentList, getItem(mHolder.layoutPosition))
                YTService.start(context, getItem(mHolder.layoutPosition))
            }
            // With 5 items and the menu opened on position 4, nextPosition becomes 5, which is not
            // less than 5, so it becomes 0 and the first item plays.
            dialog.playNext = {
                // Wrap around to the first item after the last one
                var nextPosition = mHolder.layoutPosition + 1
                if (nextPosition >= currentList.size) nextPosition = 0
                if (QueueLab.sQueueLab == null) {
                    QueueLab.sQueueLab = QueueLab()
                }
                QueueLab.sQueueLab!!.addMusicListToQueue(currentList, getItem(nextPosition))
                YTService.start(context, getItem(nextPosition))
            }
            dialog.download = {

            }
        }
    }

    companion object {
        /**
         * Rows with the same mVideoId count as the same item, so they are updated in place; the
         * equality check then decides whether the row is redrawn.
         */
        private val REPO_COMPARATOR = object : DiffUtil.ItemCallback<MusicBean>() {
            override fun areItemsTheSame(oldItem: MusicBean, newItem: MusicBean): Boolean =
                oldItem.mVideoId == newItem.mVideoId

            override fun areContentsTheSame(oldItem: MusicBean, newItem: MusicBean): Boolean =
                oldItem == newItem
        }
    }
}
