/*
 * Reads ranking.json from assets and parses it into a single DiscoverModule. If parsing yields an
 * object, RankingAdapter shows it in the activity's RecyclerView. All of this runs synchronously
 * inside initView.
 */
package com.selreto.module_ui.music.ranking

import androidx.recyclerview.widget.RecyclerView
import com.selreto.crazymusic.R
import com.selreto.lib_ui.activity.BaseToolbarActivity
import com.selreto.module_ui.module.DiscoverModule
import com.selreto.supermusic.utils.ImageUtil
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class RankingActivity : BaseToolbarActivity() {

    var mData: DiscoverModule? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_u_i_ranking
    }

    override fun initView() {
        val sb = StringBuilder()
        val assetManager = ImageUtil.getContext().assets
        try {
            val bf = BufferedReader(
                InputStreamReader(assetManager.open("ranking.json"), "utf-8")
            )
            var line: String? = null
            // Lines are joined without separators. An IOException is only logged, which leaves the
            // text read before the failure.
            while (bf.readLine().also { line = it } != null) {
                sb.append(line)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        val rankingJsonData = sb.toString()
        val gson = GsonBuilder()
            .disableHtmlEscaping()
            .create()

        val typeToken = object : TypeToken<DiscoverModule>() {}.type
        mData = gson.fromJson(rankingJsonData, typeToken)
        setTitleText(R.string.ranking)

        // Gson returns null for empty input, so mData stays null. In that case no adapter is
        // attached and the list stays empty.
        mData?.let {
            findViewById<RecyclerView>(R.id.rec_ranking).adapter = RankingAdapter(it)
        }
    }
}
