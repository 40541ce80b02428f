/*
 * Shows a list of Song rows with title and singer, and sends taps to the shared LocalQueueLab
 * queue and LocalPlayingActivity. Songs enter only through setData, which replaces the whole list.
 * Tapping a row puts the full list in the queue, makes the tapped song current and opens the
 * player. The more button opens a BottomMoreDialog whose delete option confirms first, then
 * removes the file and its MediaStore row, drops the song from the list and posts
 * LocalSongDeleteEvent; play now repeats the row tap, and play next starts from the following
 * song. The static queue instance is created on first use when it is null.
 */
package com.selreto.module_localmusic.childUI

import android.content.Intent
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.selreto.crazymusic.R
import com.selreto.lib_ui.dialog.BottomMoreDialog
import com.selreto.module_database.module.module.Song
import com.selreto.module_player.LocalPlayer.LocalPlayingActivity
import com.selreto.module_player.LocalPlayer.LocalQueueLab
import com.selreto.module_player.LocalPlayer.bus.LocalSongDeleteEvent
import com.selreto.supermusic.utils.ImageUtil
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * parentFragmentManager is used only to show the BottomMoreDialog, so pass the manager of whatever
 * hosts the list.
 */
class LocalMusicAdapter(val parentFragmentManager: FragmentManager):RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * Backs both getItemCount and every bind; setData and the delete callback are the only places
     * that change it.
     */
    private val data = mutableListOf<Song>()
    /**
     * Holds no view references, so onBindViewHolder looks up each child with findViewById on every
     * bind.
     */
    inner class ViewHolder(view: View): RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns this ViewHolder type.
        val viewHolder = holder as ViewHolder
        val song = data[position]

        //设置基础数据
        viewHolder.itemView.findViewById<TextView>(R.id.tv_title).text = song.name
        viewHolder.itemView.findViewById<TextView>(R.id.tv_singer).text = song.singer

        //点击播放
        viewHolder.itemView.setOnClickListener {
            if (LocalQueueLab.sLocalQueueLab == null) {
                LocalQueueLab.sLocalQueueLab = LocalQueueLab()
            }
            // The whole list is queued, not just the tapped song, so the player has the rest of
            // the list to move through.
            LocalQueueLab.sLocalQueueLab?.addMusicListToQueue(data)
            if (LocalQueueLab.sLocalQueueLab == null) {
                LocalQueueLab.sLocalQueueLab = LocalQueueLab()
            }
            // The current song is set after the list is queued, the same order that playNow and
            // playNext follow.
            LocalQueueLab.sLocalQueueLab?.currentSong = song
            val activity = ImageUtil.getActivity(holder.itemView)
            activity.startActivity(
                Intent(
                    activity,
                    LocalPlayingActivity::class.java
                )
            )
        }

        //点击更多
        viewHolder.itemView.findViewById<ImageView>(R.id.iv_more).setOnClickListener {
            // containDelete is on and containDeleteAddToList is off for this dialog, and "add" is
            // the tag it is shown under.
            BottomMoreDialog().apply {
                containDelete = true
                containDeleteAddToList = false
                show(this@LocalMusicAdapter.parentFragmentManager,"add")
                // Nothing is removed until the user presses the positive button in the
                // confirmation dialog.
                delete = {

                    val builder = MaterialAlertDialogBuilder(ImageUtil.getActivity(holder.itemView))
                    builder.setTitle(R.string.local_dialog_delele_title)
                    builder.setMessage(R.string.local_dialog_delele_content)
                    builder.setPositiveButton(R.string.dialog_delete) { dialog, which ->
                        //删除操作
                        val context = ImageUtil.getContext()
                        //删文件
                        val file = File(song.path)
                        // The boolean from delete() is ignored, so the MediaStore and list steps
                        // below run whatever it returns.
                        file.delete()
                        //从数据库删除
                        val contentUri = MediaStore.Audio.Media.getContentUriForPath(song.path)
                        // Finds the MediaStore audio row whose DATA column equals the song path,
                        // passed as a selection argument.
                        context.contentResolver.delete(contentUri,"${MediaStore.Audio.Media.DATA}=?", arrayOf(song.path))
                        // layoutPosition is read when delete is confirmed, not when the row was
                        // bound.
                        data.removeAt(viewHolder.layoutPosition)
                        // The whole list is redrawn, then subscribers to LocalSongDeleteEvent are
                        // told which song went away.
                        notifyDataSetChanged()
                        EventBus.getDefault().post(LocalSongDeleteEvent(song))
                    }
                    builder.setNegativeButton(R.string.dialog_cancel) { dialog, which ->
                        //关闭对话框
                        dialog.dismiss()
                    }
                    builder.show()
                }
                // Same steps as tapping the row: queue the list, make this song current, open the
                // player.
                playNow = {
                    if (LocalQueueLab.sLocalQueueLab == null) {
                        LocalQueueLab.sLocalQueueLab = LocalQueueLab()
                    }
                    LocalQueueLab.sLocalQueueLab?.addMusicListToQueue(data)
                    if (LocalQueueLab.sLocalQueueLab == null) {
                        LocalQueueLab.sLocalQueueLab = LocalQueueLab()
                    }
                    LocalQueueLab.sLocalQueueLab?.currentSong = song
                    val activity = ImageUtil.getActivity(holder.itemView)
                    activity.startActivity(
                        Intent(
                            activity,
                            LocalPlayingActivity::class.java
                        )
                    )
                }
                // Starts playback at the song after this row and wraps at the end, e.g. with 5
                // songs and this row at index 4, 4+1>=5 picks data[0], while index 2 picks
                // data[3].
                playNext = {
                    if(viewHolder.layoutPosition+1>=data.size) {
                        //已经到尾部
                        val newSong = data[0]
                        if (LocalQueueLab.sLocalQueueLab == null) {
                            LocalQueueLab.sLocalQueueLab = LocalQueueLab()
                        }
                        LocalQueueLab.sLocalQueueLab?.addMusicListToQueue(data)
                        if (LocalQueueLab.sLocalQueueLab == null) {
                            LocalQueueLab.sLocalQueueLab = LocalQueueLab()
                        }
                        LocalQueueLab.sLocalQueueLab?.currentSong = newSong
                        val activity = ImageUtil.getActivity(holder.itemView)
                        activity.startActivity(
                            Intent(
                                activity,
                                LocalPlayingActivity::class.java
                            )
                        )
                    }else{
                        val newSong = data[viewHolder.layoutPosition+1]
                        if (LocalQueueLab.sLocalQueueLab == null) {
                            LocalQueueLab.sLocalQueueLab = LocalQueueLab()
                        }
                        LocalQueueLab.sLocalQueueLab?.addMusicListToQueue(data)
                        if (LocalQueueLab.sLocalQueueLab == null) {
                            LocalQueueLab.sLocalQueueLab = LocalQueueLab()
                        }
                        LocalQueueLab.sLocalQueueLab?.currentSong = newSong
                        val activity = ImageUtil.getActivity(holder.itemView)
                        activity.startActivity(
                            Intent(
                                activity,
                                LocalPlayingActivity::class.java
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Passing parent with attachToRoot false gives the row the parent's layout params and leaves
     * attaching to RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(ImageUtil.getActivity(parent)).inflate(R.layout.item_local_music,parent,false)
        return ViewHolder(view)
    }

    /**
     * A null list returns at once and keeps the current rows. Any other list, even an empty one,
     * replaces the contents and redraws every row.
     */
    fun setData(s:List<Song>?){
        s?:return
        if(data.isNotEmpty()){
            data.clear()
        }
        data.addAll(s)
        notifyDataSetChanged()
    }
}
