/*
 * Screen that lists all top regions. It reads top_region.json from assets, parses it with Gson
 * into playlists and hands them to RankingTopRegionAdapter.
 */
package com.selreto.module_ui.music.ranking

import androidx.recyclerview.widget.RecyclerView
import com.selreto.crazymusic.R
import com.selreto.lib_ui.activity.BaseToolbarActivity
import com.selreto.module_database.module.module.PlaylistBean
import com.selreto.supermusic.utils.ImageUtil
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class TopRegionActivity : BaseToolbarActivity() {
    override fun initView() {
        setTitleText("Top Region")
        setSearchVisible(false)
        val context = ImageUtil.getContext()
        // The whole asset is joined without line breaks; an IOException is printed and leaves sb
        // with what was read before it.
        val sb = StringBuilder()
        val am = context!!.assets
        try {
            val br = BufferedReader(InputStreamReader(am.open("top_region.json"), "utf-8"))
            var line: String?
            while ((br.readLine().also { line = it }) != null) sb.append(line)
        }catch (e:IOException) {
            e.printStackTrace()
        }
        val value = sb.toString()
        val type = TopRegionTypeToken().type
        val playlistBeans: List<PlaylistBean> = Gson().fromJson(value, type)
        // The adapter gets the parsed list directly; each row's click opens that region's
        // playlist.
        val recyclerView = findViewById<RecyclerView>(R.id.rv_top_regioin)
        recyclerView.adapter = RankingTopRegionAdapter(playlistBeans)
    }

    /**
     * This layout must contain rv_top_regioin, which initView looks up.
     */
    override fun setLayoutId(): Int
       = R.layout.activity_u_i_top_region
}
