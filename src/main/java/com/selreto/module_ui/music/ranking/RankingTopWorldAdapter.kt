/*
 * Binds the world chart rows. Each position shows a bundled drawable chosen by index and the
 * playlist's title, and a click opens that playlist. The inner ViewHolder exposes its adapter so
 * the click listener can read resIds when clicked. While binding, each row also reads charts.json
 * from assets and parses it with Gson into a playlist list.
 */
package com.selreto.module_ui.music.ranking

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selreto.crazymusic.R
import com.selreto.module_database.module.module.PlaylistBean
import com.selreto.supermusic.utils.ImageUtil
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

/**
 * Must be non-null whenever RecyclerView asks for the count, since getItemCount uses !!.
 */
class RankingTopWorldAdapter(var list: List<PlaylistBean>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        // The adapter this holder belongs to.
        val adapter: RankingTopWorldAdapter
            get() = this@RankingTopWorldAdapter
    }

    /**
     * Nine labels, the same count as resIds.
     */
    val titles = listOf(
        "Billboard",
        "YouTube",
        "Top iTunes ",
        "Top UK",
        "Spotify",
        "KK-Box",
        "Japan Oricon",
        "France NRJ",
        "Trap Melon"
    )
    /**
     * These are indexed by layout position, so the list may hold at most nine items; a tenth row
     * would index out of range.
     */
    val resIds = listOf(
        R.drawable.rank_top_image_1,
        R.drawable.rank_top_image_2,
        R.drawable.rank_top_image_3,
        R.drawable.rank_top_image_4,
        R.drawable.rank_top_image_5,
        R.drawable.rank_top_image_6,
        R.drawable.rank_top_image_7,
        R.drawable.rank_top_image_8,
        R.drawable.rank_top_image_9
    )

    override fun getItemCount(): Int = list!!.size;

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_u_i_ranking_top_world, parent, false)
        return ViewHolder(view)

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as ViewHolder
        list?.let {
            val topWorldBean = it[position]
            topWorldBean?.let {

                val context = ImageUtil.getContext()!!
                val sb = StringBuilder()
                val am = context.assets
                // Reads the asset line by line and appends the lines without line breaks. On
                // IOException the stack trace is printed and sb keeps whatever was read before it.
                try {
                    val br = BufferedReader(InputStreamReader(am.open("charts.json"), "utf-8"))
                    var line: String?
                    while ((br.readLine().also { line = it }) != null) sb.append(line)
                }catch (e:IOException) {
                    e.printStackTrace()
                }
                var  value = sb.toString()
                val type = RankingTopWorldTypeToken().type
                val playlistBeans: List<PlaylistBean>? = Gson().fromJson(value, type)



                // The image comes from resIds by layout position, while the title comes from the
                // bound item.
                holder.itemView.findViewById<ImageView>(R.id.iv_ranking_top_world)
              .setImageResource(holder.adapter.resIds[holder.layoutPosition])
                holder.itemView.findViewById<TextView>(R.id.tv_ranking_top_world_type)
                    .text = it.title


                holder.itemView.setOnClickListener(RankingTopWorldClickListener(holder, it))
            }

        }

    }
}
