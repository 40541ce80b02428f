/*
 * Binds each genre map to one tile: it sets spacing by position, cycles a five-entry background
 * and text colour pair, shows the map's "title" entry and, on tap, opens RadioListActivity with
 * that title as an extra. The list is held in the public data field, which RadioGenresAdapter
 * replaces before calling notifyDataSetChanged. Every read goes through that field, so
 * getItemCount throws if it is null.
 */
package com.selreto.module_ui.radio.genre

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fentelin.module_ad.AdmobInterstitial
import com.selreto.crazymusic.R
import com.selreto.module_ui.radio.list.RadioListActivity
import com.selreto.supermusic.utils.DemonUtils
import com.selreto.supermusic.utils.ImageUtil
import kotlinx.android.synthetic.main.item_u_i_radio_genre.view.*
import java.util.Random

class RadioGenreItemAdapter(
    data: List<Map<String?, Any?>?>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Reassigned from outside on rebinds; the constructor argument is only its first value.
     */
    @JvmField
    var data: List<Map<String?, Any?>?>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_u_i_radio_genre, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder: ViewHolder = holder as ViewHolder
        // when takes the first matching branch, so with a single item, position 0 gets the
        // left-edge margins (18dp left, 6dp right), not the right-edge ones.
        when (viewHolder.getLayoutPosition()) {
            0 -> {
                (holder.itemView.findViewById<View>(R.id.rl_root).layoutParams as ViewGroup.MarginLayoutParams)
                    .setMargins(DemonUtils.dp2px(18), DemonUtils.dp2px(0), DemonUtils.dp2px(6), DemonUtils.dp2px(0))
                // Setting layoutParams again, even to the same object, makes the view request a
                // new layout so the changed margins take effect.
                holder.itemView.findViewById<View>(R.id.rl_root).layoutParams =
                    (holder.itemView.findViewById<View>(R.id.rl_root).layoutParams as ViewGroup.MarginLayoutParams)
            }
            data!!.size - 1 -> {
                (holder.itemView.findViewById<View>(R.id.rl_root).layoutParams as ViewGroup.MarginLayoutParams)
                    .setMargins(DemonUtils.dp2px(6), DemonUtils.dp2px(0), DemonUtils.dp2px(18), DemonUtils.dp2px(0))
                holder.itemView.findViewById<View>(R.id.rl_root).layoutParams =
                    (holder.itemView.findViewById<View>(R.id.rl_root).layoutParams as ViewGroup.MarginLayoutParams)
            }
            else -> {
                (holder.itemView.findViewById<View>(R.id.rl_root).layoutParams as ViewGroup.MarginLayoutParams)
                    .setMargins(DemonUtils.dp2px(6), DemonUtils.dp2px(0), DemonUtils.dp2px(6), DemonUtils.dp2px(0))
                holder.itemView.findViewById<View>(R.id.rl_root).layoutParams =
                    (holder.itemView.findViewById<View>(R.id.rl_root).layoutParams as ViewGroup.MarginLayoutParams)
            }
        }
        // Colours repeat every five tiles; for example, position 7 gives 7 % 5 = 2, the orange
        // circle with the pop_f0 colour.
        when (viewHolder.getLayoutPosition() % 5) {
            0 -> viewHolder.setTextAttr(R.drawable.red_60dp_circle, R.color.hip_hop_ea)
            1 -> viewHolder.setTextAttr(R.drawable.rose_60dp_circle, R.color.jazz_b2)
            2 -> viewHolder.setTextAttr(R.drawable.orange_60dp_circle, R.color.pop_f0)
            3 -> viewHolder.setTextAttr(R.drawable.green_60dp_circle, R.color.electro_00)
            4 -> viewHolder.setTextAttr(R.drawable.blue_60dp_circle, R.color.more_01)
        }
        // A missing "title" key shows the text "null", since the string template renders a null
        // value that way.
        holder.itemView.tv_radio_genre.text =
            "${data!![viewHolder.getLayoutPosition()]!!["title"]}"
        holder.itemView.rl_root.setOnClickListener {
            // Reads the position at click time, not the one captured at bind, so the title matches
            // the tile's current place in the list.
            val title: String = "${data!![viewHolder.getLayoutPosition()]!!["title"]}"
            ImageUtil.getActivity(holder.itemView).startActivity(
                Intent(
                    ImageUtil.getActivity(holder.itemView),
                    RadioListActivity::class.java
                ).also {
                    it.putExtra("title", title)
                }
            )
            // Shows an interstitial on about half of the clicks
            if (Random().nextInt(100) + 1 <= 50) {
                kotlin.run {
                    // The !! turns a null instance into a NullPointerException.
                    AdmobInterstitial.getInstance(ImageUtil.getActivity(holder.itemView))!!
                        .showInterstitialNow()
                }
            }
        }
    }


    override fun getItemCount(): Int {
        return data!!.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun setTextAttr(drawable: Int, color: Int) {
            // Drawable and colour come from ImageUtil's context, not from the item view's.
            itemView.tv_radio_genre.background = ImageUtil.getContext().getDrawable(drawable)
            itemView.tv_radio_genre
                .setTextColor(ImageUtil.getContext().resources.getColor(color))
        }

    }

    init {
        this.data = data
    }
}
