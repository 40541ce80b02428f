/*
 * Shows one home row of four titled image tiles that open the top nearby, singer, ranking and
 * genre screens. Titles come from string resources on each bind. Each tap starts its screen and
 * then, on about half of taps, asks the interstitial helper to show an ad at once.
 */
package com.selreto.module_ui.music

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fentelin.module_ad.AdmobInterstitial
import com.selreto.crazymusic.R
import com.selreto.module_ui.music.genres.GenreActivity
import com.selreto.module_ui.music.ranking.RankingActivity
import com.selreto.module_ui.music.singer.SingerActivity
import com.selreto.module_ui.music.topnearby_recommend.TopNearbyListActivity
import com.selreto.supermusic.utils.ImageUtil

import java.util.Random

class MusicHomeAdapter: RecyclerView.Adapter<MusicHomeViewHolder>() {

    /**
     * Inflates the row layout without attaching it, since RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MusicHomeViewHolder {
        return MusicHomeViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_u_i_music_home, parent, false)
        )
    }

    /**
     * The position is ignored because there is only one row, and titles and click listeners are
     * set again on each bind.
     */
    override fun onBindViewHolder(holder: MusicHomeViewHolder, position: Int) {
        holder.itemView.apply {
            findViewById<TextView>(R.id.tv_title_1).text =
                ImageUtil.getString(R.string.top_nearby)
            findViewById<TextView>(R.id.tv_title_2).text =
                ImageUtil.getString(R.string.singers)
            findViewById<TextView>(R.id.tv_title_3).text =
                ImageUtil.getString(R.string.ranking)
            findViewById<TextView>(R.id.tv_title_4).text =
                ImageUtil.getString(R.string.genres)
            findViewById<ImageView>(R.id.iv_music_1).setOnClickListener {
                // The activity is looked up from the item view when the tap happens, not when the
                // row is bound.
                val ctx = ImageUtil.getActivity(holder.itemView)
                ctx.startActivity(Intent(ctx, TopNearbyListActivity::class.java))
                val rand = Random()
                // nextInt(100) gives 0..99, so the sum is 1..100 and only 1..50 passes. A draw of
                // 49 gives 50 and shows the ad, while 50 gives 51 and does not, so half of taps
                // qualify.
                if (rand.nextInt(100) + 1 <= 50){
                    // This runs only after startActivity has been called for the tile's screen.
                    AdmobInterstitial.getInstance(ImageUtil.getActivity(holder.itemView))!!.showInterstitialNow()
                }
            }
            // This follows the first tile's pattern for the singer screen, and the next two tiles
            // repeat it for ranking and genres.
            findViewById<ImageView>(R.id.iv_music_2).setOnClickListener {
                val ctx = ImageUtil.getActivity(holder.itemView)
                ctx.startActivity(Intent(ctx, SingerActivity::class.java))
                val rand = Random()
                if (rand.nextInt(100) + 1 <= 50){
                    AdmobInterstitial.getInstance(ImageUtil.getActivity(holder.itemView))!!.showInterstitialNow()
                }
            }
            findViewById<ImageView>(R.id.iv_music_3).setOnClickListener {
                val ctx = ImageUtil.getActivity(holder.itemView)
                ctx.startActivity(Intent(ctx, RankingActivity::class.java))
                val rand = Random()
                if (rand.nextInt(100) + 1 <= 50){
                    AdmobInterstitial.getInstance(ImageUtil.getActivity(holder.itemView))!!.showInterstitialNow()
                }
            }
            findViewById<ImageView>(R.id.iv_music_4).setOnClickListener {
                val ctx = ImageUtil.getActivity(holder.itemView)
                ctx.startActivity(Intent(ctx, GenreActivity::class.java))
                val rand = Random()
                if (rand.nextInt(100) + 1 <= 50){
                    AdmobInterstitial.getInstance(ImageUtil.getActivity(holder.itemView))!!.showInterstitialNow()
                }
            }
        }
    }

    /**
     * The whole home menu is this single row.
     */
    override fun getItemCount(): Int = 1
}
