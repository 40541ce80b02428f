/*
 * Loads one JSON asset whose name comes from the fragment arguments, parses it into a list of
 * PlaylistBean and shows it in a RecyclerView through GenreItemAdapter. Create instances with
 * newInstance, because initview reads the file name only from the arguments Bundle under the
 * JSON_URL key.
 */
package com.selreto.module_ui.music.genres

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.selreto.crazymusic.R
import com.selreto.module_database.module.module.PlaylistBean
import com.selreto.supermusic.base.BaseFragment
import com.selreto.supermusic.utils.ImageUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class GenresFragment : BaseFragment() {

    override fun setLayoutResourceID(): Int {
        return R.layout.fragment_u_i_genres
    }

    override fun initview() {
        // Without arguments, the file name falls back to an empty string.
        val fileName = arguments?.let { it.getString(JSON_URL).toString() } ?: ""

        val sb = StringBuilder()
        val assetManager = ImageUtil.getContext().assets
        try {
            val bf = BufferedReader(InputStreamReader(assetManager.open(fileName), "utf-8"))
            var line: String? = null
            // Lines are joined without separators. JSON stays intact because its line breaks are
            // only whitespace between tokens.
            while (bf.readLine().also { line = it } != null) {
                sb.append(line)
            }
        } catch (e: IOException) {
            // On a read failure the error is only logged, and whatever text was read up to that
            // point is parsed.
            e.printStackTrace()
        }
        val data = sb.toString()

        // An anonymous TypeToken subclass keeps the List element type that erasure would drop, so
        // Gson builds PlaylistBean objects instead of maps.
        val typeToken = object : TypeToken<List<PlaylistBean>>() {}.type

        val playlists = Gson().fromJson<List<PlaylistBean>>(data, typeToken)

        val adapter =   GenreItemAdapter()
        adapter.playlist = playlists

        adapter.notifyDataSetChanged()

        requireView().findViewById<RecyclerView>(R.id.rec_genres).adapter = adapter
    }

    override fun setUpData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {
        const val GENRE_JSON_URL = "genres.json"
        const val MOODS_JSON_URL = "moods.json"
        const val OCCASIONS_JSON_URL = "occasions.json"

        fun newInstance(jsonUrl:String): GenresFragment{
            val genresFragment = GenresFragment()
            val args = Bundle()
            // The key is read from the new instance because JSON_URL is an instance property; its
            // value is "json_url".
            args.putString(genresFragment.JSON_URL, jsonUrl)
            genresFragment.arguments = args
            return genresFragment
        }
    }
    private val JSON_URL = "json_url"
}
