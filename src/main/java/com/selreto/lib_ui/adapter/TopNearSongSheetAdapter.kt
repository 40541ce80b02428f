/*
 * Shows a list of MusicBean rows with thumbnail, duration, title, channel and view count, and
 * turns taps into playback. DiffUtil matches rows by video id so list updates can be applied
 * without rebinding every row. Tapping a row, or picking play now or play next in the more-options
 * sheet, lazily creates the shared QueueLab, queues the whole current list around the chosen song,
 * and starts YTService. The fields type and f_id select whether a delete option appears and which
 * database record it removes.
 */
package com.selreto.lib_ui.adapter

import android.content.Context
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
import com.selreto.lib_ui.holder.TopNearBySheetViewHolder
import com.selreto.module_database.module.DBHelper
import com.selreto.module_database.module.module.MusicBean
import com.selreto.module_player.player.QueueLab
import com.selreto.module_player.player.YTService
import com.selreto.supermusic.utils.ImageUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TopNearSongSheetAdapter(var fragmentManager: FragmentManager?) : ListAdapter<MusicBean, RecyclerView.ViewHolder>(
    REPO_COMPARATOR
) {
    companion object {
        @JvmField
        val REPO_COMPARATOR = object : DiffUtil.ItemCallback<MusicBean>() {
            // Two beans with the same mVideoId count as the same row, so a changed title for that
            // id is handled as an in-place update rather than a remove and insert.
            override fun areItemsTheSame(oldItem: MusicBean, newItem: MusicBean): Boolean =
                oldItem.mVideoId == newItem.mVideoId

            override fun areContentsTheSame(oldItem: MusicBean, newItem: MusicBean): Boolean =
                oldItem == newItem
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val songHolder = holder as TopNearBySheetViewHolder
        val bean = getItem(position)
        // Text and image are filled only when both the item and fragmentManager are non-null. The
        // click listeners below are attached in every case.
        if (bean != null && fragmentManager != null) {
            songHolder.musicbean = bean!!
            ImageUtil.loadImageWithCrop(
                ImageUtil.getContext(),
                songHolder.musicbean.mThumbnails,
                songHolder.itemView.findViewById<ImageView>(R.id.iv_song_sheet_image)
            )
            songHolder.itemView.findViewById<TextView>(R.id.tv_song_sheet_duration).text =
                songHolder.musicbean.mDuration
            songHolder.itemView.findViewById<TextView>(R.id.tv_song_sheet_title).text =
                songHolder.musicbean.mTitle
            songHolder.itemView.findViewById<TextView>(R.id.tv_song_sheet_singer).text =
                songHolder.musicbean.mChannelTitle
            songHolder.itemView.findViewById<TextView>(R.id.tv_song_sheet_view_size).text =
                songHolder.musicbean.mViewCount
        }
        // The position is read from layoutPosition when the tap happens, not when the row is
        // bound, so the queued song matches the row as currently laid out.
        songHolder.itemView.setOnClickListener {
            if (QueueLab.sQueueLab == null) {
                QueueLab.sQueueLab = QueueLab(null)
            }
            QueueLab.sQueueLab!!.addMusicListToQueue(currentList, getItem(songHolder.layoutPosition))
            YTService.start(context, getItem(songHolder.layoutPosition))
        }
        songHolder.itemView.findViewById<ImageView>(R.id.iv_song_sheet_more).setOnClickListener {
            val bottomSheetDialogfragment = BottomMoreDialog()
            bottomSheetDialogfragment.containDownload = true
            fragmentManager?.let {
                bottomSheetDialogfragment.addToPlayList = {
                    if (bean != null) {
                        AddToPlaylistDialog(bean).show(it, "add")
                    }
                }
                // The sheet is shown only when a FragmentManager exists; without one, tapping the
                // more icon has no visible effect.
                bottomSheetDialogfragment.show(it, "add")
            }
            // The delete entry is offered only for the two type values handled in the when below.
            bottomSheetDialogfragment.containDelete =
                type == "FolderPlaylistActivity" || type == "MusicHistoryFragment"
            // Deletion runs in a coroutine on the main dispatcher. The playlist case needs a
            // non-null f_id, and the history case deletes by the bean's mVideoId.
            bottomSheetDialogfragment.delete = {
                CoroutineScope(Dispatchers.Main).launch {
                    when (type) {
                        "FolderPlaylistActivity" -> {
                            f_id?.let { id ->
                                DBHelper.deleteMusicFromPlaylist(bean, id)
                            }
                        }
                        "MusicHistoryFragment" -> DBHelper.deletePlayHistoryById(bean.mVideoId)
                    }
                }
            }
            bottomSheetDialogfragment.playNow = {
                if (QueueLab.sQueueLab == null) {
                    QueueLab.sQueueLab = QueueLab(null)
                }
                QueueLab.sQueueLab!!.addMusicListToQueue(currentList, getItem(songHolder.layoutPosition))
                YTService.start(context, getItem(songHolder.layoutPosition))
            }
            bottomSheetDialogfragment.playNext = {
                // Wraps around to the first item after the last one
                val position =
                    if ((songHolder.layoutPosition + 1) >= currentList.size) 0 else songHolder.layoutPosition + 1
                if (QueueLab.sQueueLab == null) {
                    QueueLab.sQueueLab = QueueLab(null)
                }
                QueueLab.sQueueLab!!.addMusicListToQueue(currentList, getItem(position))
                YTService.start(context, getItem(position))
            }
            bottomSheetDialogfragment.download = {}
        }
    }

    /**
     * Starts as ImageUtil.getContext() and is replaced by the parent's activity in each
     * onCreateViewHolder. The click handlers read it at tap time.
     */
    var context: Context = ImageUtil.getContext()
    /**
     * An empty value hides the delete option and makes the delete callback match no branch.
     */
    var type = ""
    var f_id: Int? = 0
    /**
     * Only one view type exists, so every row inflates the same layout into a
     * TopNearBySheetViewHolder, which onBindViewHolder casts back.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = ImageUtil.getActivity(parent)
        return TopNearBySheetViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_lib_u_i_song_top_nearby, parent, false)
        )
    }
}
