/*
 * Shows a row of singer cards, each with a name, a formatted play count, a thumbnail and a follow
 * toggle tied to the favorite-singer database. Each bind sets margins by the card's place in the
 * row and makes an image tap open the singer's page, sometimes with an interstitial ad. It also
 * watches the favorites LiveData so the follow icon stays in step with the database. The LiveData
 * a card watched is kept in its itemView tag so that a later bind can detach it. singerList must
 * be set before the adapter is used.
 */
package com.selreto.module_ui.music

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.fentelin.module_ad.AdmobInterstitial
import com.selreto.crazymusic.R
import com.selreto.module_database.module.DBHelper
import com.selreto.module_database.module.contain
import com.selreto.module_database.module.module.SingerBean
import com.selreto.module_ui.music.singer.SingerPersonalActivity
import com.selreto.supermusic.utils.DemonUtils
import com.selreto.supermusic.utils.ImageUtil
import com.selreto.supermusic.utils.ViewsCountUtils
import java.util.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MusicItemHotSingerAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This is lateinit, so getItemCount throws if the list was never assigned.
     */
    lateinit var singerList: List<SingerBean>
    override fun getItemCount(): Int {
        return singerList.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_u_i_music_hot_singer, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        val singerBean = singerList[position]
        // The first card gets 18dp on the left and the last gets 18dp on the right; all others get
        // 6dp on each side. With 5 singers, position 4 gets 6 left and 18 right. A lone singer
        // takes only the first branch, so its right margin is 6.
        val pos =viewHolder.layoutPosition
        if(pos==0){
            viewHolder.itemView.findViewById<LinearLayout>(R.id.ll_root).apply {
                val layoutparam = layoutParams as ViewGroup.MarginLayoutParams
                layoutparam.setMargins(
                    DemonUtils.dp2px(18),DemonUtils.dp2px(0),DemonUtils.dp2px(6),DemonUtils.dp2px(0)
                )
                layoutParams = layoutparam
            }
        }else if(pos == singerList.size-1){
            viewHolder.itemView.findViewById<LinearLayout>(R.id.ll_root).apply {
                val layoutparam = layoutParams as ViewGroup.MarginLayoutParams
                layoutparam.setMargins(
                    DemonUtils.dp2px(6),DemonUtils.dp2px(0),DemonUtils.dp2px(18),DemonUtils.dp2px(0)
                )
                layoutParams = layoutparam
            }
        }else{
            viewHolder.itemView.findViewById<LinearLayout>(R.id.ll_root).apply {
                val layoutparam = layoutParams as ViewGroup.MarginLayoutParams
                layoutparam.setMargins(
                    DemonUtils.dp2px(6),DemonUtils.dp2px(0),DemonUtils.dp2px(6),DemonUtils.dp2px(0)
                )
                layoutParams = layoutparam
            }
        }
        viewHolder.itemView.findViewById<TextView>(R.id.tv_title).text = singerBean.name
        // An empty total_plays shows blank text; any other value must parse as a Long.
        viewHolder.itemView.findViewById<TextView>(R.id.tv_description).text = if (singerBean.total_plays.isEmpty()) "" else (ViewsCountUtils.getVideoViewsFormat(singerBean.total_plays.toLong()) + " Views")
        ImageUtil.loadImage(ImageUtil.getContext(),singerBean.thumbnail,viewHolder.itemView.findViewById(R.id.iv_img))
        viewHolder.itemView.findViewById<ImageView>(R.id.iv_img).setOnClickListener {
            ImageUtil.getActivity(viewHolder.itemView).run {
                val intent = Intent(this, SingerPersonalActivity::class.java)
                intent.putExtra("singer", singerBean)
                startActivity(intent)
            }
            // nextInt(100) gives 0..99, so num is 1..100, and 50 of those 100 values show the ad.
            val num = Random().nextInt(100) + 1;
            if(num<=50){
                AdmobInterstitial.getInstance(ImageUtil.getActivity(viewHolder.itemView))!!.showInterstitialNow()
            }

        }
        //查询是否已被收藏
        //已被收藏的直接显示收藏,反之正常显示
        // The holder's observer from its last bind goes first, so only this singer's state is shown.
        val owner = ImageUtil.getActivity(viewHolder.itemView) as LifecycleOwner
        (viewHolder.itemView.tag as? LiveData<*>)?.removeObservers(owner)
        val favorites = DBHelper.getAllFavoriteSingerList()
        viewHolder.itemView.tag = favorites
        // The selected state turns on when the emitted favorites list contains this singer's name.
        // It is set again on each later change to that list.
        favorites?.observe(owner) {
            viewHolder.itemView.findViewById<ImageView>(R.id.iv_hot_singer_follow).isSelected =
                it.contain(singerBean.name)
        }
        //点击
        viewHolder.itemView.findViewById<ImageView>(R.id.iv_hot_singer_follow).setOnClickListener {
            // The icon flips at once, and the coroutine then reads the new state to pick delete or
            // insert.
            viewHolder.itemView.findViewById<ImageView>(R.id.iv_hot_singer_follow).isSelected =
                !viewHolder.itemView.findViewById<ImageView>(R.id.iv_hot_singer_follow).isSelected
            CoroutineScope(Dispatchers.Main).launch {
                if (!viewHolder.itemView.findViewById<ImageView>(R.id.iv_hot_singer_follow).isSelected) {
                    DBHelper.deleteFavoriteSingerByName(singerBean.name)
                } else {
                    // Checking by name first stops a second favorite row for the same singer.
                    val singerFavorite = DBHelper.queryFavoriteSingerByName(singerBean.name)
                    if (!singerFavorite) {
                        DBHelper.insertFavoriteSinger(
                            singerBean
                        )
                    }
                }
            }
        }
    }
}
