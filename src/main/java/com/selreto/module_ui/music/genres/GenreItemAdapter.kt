/*
 * Binds PlaylistBean entries to cells that show an asset thumbnail and a title. Tapping the image
 * opens PlayListActivity with the chosen entry. The owner must assign playlist before the adapter
 * is used, because getItemCount reads it.
 */
package com.selreto.module_ui.music.genres

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selreto.crazymusic.R
import com.selreto.module_database.module.module.PlaylistBean
import com.selreto.module_ui.playlist.PlayListActivity
import com.selreto.supermusic.utils.ImageUtil

class GenreItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * lateinit, so reading it before it is assigned throws; GenresFragment assigns it before it
     * attaches the adapter.
     */
    lateinit var playlist: List<PlaylistBean>

    override fun getItemCount() = playlist.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates this ViewHolder type.
        val viewHolder = holder as GenreItemAdapter.ViewHolder
        val dataBean = playlist[position]

        // Thumbnails are asset paths inside the genres folder, so a thumbnail of "rock.png" loads
        // assets/genres/rock.png.
        ImageUtil.loadImageFromAsset(
            ImageUtil.getContext(),
            "genres/${dataBean.thumbnail}",
            holder.itemView.findViewById(R.id.iv_hot_radio)
        )

        holder.itemView.findViewById<TextView>(R.id.tv_hot_radio).text = dataBean.title
        // Only the image takes clicks, not the whole cell.
        holder.itemView.findViewById<ImageView>(R.id.iv_hot_radio).setOnClickListener {
            val activity = ImageUtil.getActivity(viewHolder.itemView)

            val intent = Intent(activity, PlayListActivity::class.java)


            intent.putExtra("activity_title", R.string.ranking)
            // Putting the bean in an extra requires PlaylistBean to be Serializable or Parcelable.
            // The same asset path goes along as img_path, so the next screen receives the
            // picture's location.
            intent.putExtra("play_list", dataBean)
            intent.putExtra("img_type", 0)
            intent.putExtra("img_path", "genres/${dataBean.thumbnail}")

            activity.startActivity(intent)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return GenreItemAdapter.ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_u_i_genres,
                parent, false
            )
        )
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
