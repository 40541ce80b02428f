/*
 * Lists FolderBean rows, each with a checkbox, binding the thumbnail, name and song count, and
 * tracks which positions are checked. The selection map is set from outside before binding and
 * shared by reference with per-row click listeners. These listeners update the map and then call
 * notifyLayout on the holder. notifyLayout counts the checked entries and reports through the two
 * constructor callbacks: whether all are checked, and the map itself. DiffUtil matches rows by id
 * and compares their contents by equality.
 */
package com.selreto.module_ui.me.favoritevideo

import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.selreto.crazymusic.R
import com.selreto.module_database.module.folder.FolderBean
import com.selreto.supermusic.utils.ImageUtil
import com.makeramen.roundedimageview.RoundedImageView

class PlaylistManageAdapter(
    val selectAll: (Boolean) -> Unit,
    val select: (SparseBooleanArray) -> Unit) :
    ListAdapter<FolderBean, RecyclerView.ViewHolder>(REPO_COMPARATOR) {

    /**
     * Must be set before any row is bound, since onBindViewHolder dereferences it with !!.
     */
    var booleanArray: SparseBooleanArray? = null
    override fun getItemCount() = currentList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        holder as ViewHolder
        val booleanArray = booleanArray!!
        // Keys missing from the map read as false, so those rows show unchecked.
        holder.itemView.findViewById<AppCompatCheckBox>(R.id.cb_select).isChecked = booleanArray[position]
        ImageUtil.loadImage(
            ImageUtil.getContext(),
            item.thumbnail,
            holder.itemView.findViewById<RoundedImageView>(R.id.iv_logo)
        )
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.folder_name
        // Folders of type net show count_net and all others show count_local; when the chosen
        // count is null or empty the text is not set.
        if (item.folder_type == "net") {
            if (!item.count_net.isNullOrEmpty())
                holder.itemView.findViewById<TextView>(R.id.tv_songs).text =
                    item.count_net.toString() +" "+ "songs"
        } else {
            if (!item.count_local.isNullOrEmpty())
                holder.itemView.findViewById<TextView>(R.id.tv_songs).text =
                    item.count_local.toString() +" "+ "songs"
        }
        // Both listeners capture the position and the map instance current at bind time; binding
        // the row again replaces them.
        holder.itemView.findViewById<AppCompatCheckBox>(R.id.cb_select)
            .setOnClickListener(
                PlaylistSelectClickListener(0,position, holder, booleanArray))
        holder.itemView.setOnClickListener(
            PlaylistSelectClickListener(1,position, holder, booleanArray))
    }

    /*
     * 监听checkbox和item点击事件
     */
    internal class PlaylistSelectClickListener(
        private val tag: Int,  //标记，0是点击checkbox选择，1表示点击item选择
        private val position: Int,
        private val holder: ViewHolder,
        private val booleanArray: SparseBooleanArray
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // A checkbox tap has already toggled the box, so its new state is copied into the map;
            // a row tap flips the stored state and pushes it to the checkbox.
            if (tag == 0) {
                booleanArray.put(position, (v as AppCompatCheckBox).isChecked)
            } else {
                val checked = !booleanArray[position]
                booleanArray.put(position, checked)
                holder.itemView.findViewById<AppCompatCheckBox>(R.id.cb_select).isChecked = checked
            }
            // Either path then reports the new totals to the activity.
            holder.notifyLayout()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflator = LayoutInflater.from(parent.context)
        val view: View = inflator.inflate(R.layout.item_u_i_manage_playlist, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun notifyLayout(){
            val booleanArray = booleanArray!!
            val size: Int = booleanArray.size()
            var index = 0
            // Counts true values; keys absent from the map read as false.
            for (i in 0..size) if (this@PlaylistManageAdapter.booleanArray!![i]) index++
            selectAll.invoke(index == booleanArray.size())
            select.invoke(booleanArray)
        }
    }

    companion object {
        val REPO_COMPARATOR = object : DiffUtil.ItemCallback<FolderBean>() {
            // Identity is by id and content is by equals, so a change to any compared field
            // rebinds the row.
            override fun areItemsTheSame(oldItem: FolderBean, newItem: FolderBean): Boolean =
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: FolderBean, newItem: FolderBean): Boolean =
                oldItem == newItem
        }
    }
}
