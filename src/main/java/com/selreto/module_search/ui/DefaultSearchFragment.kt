/*
 * Default search screen, which shows the saved search history as tappable tags and a "popular"
 * song list. setUpData2 asks the view model for history, then reads a JSON song list from a cached
 * text file and pushes it into searchpopularlist. Two LiveData observers show or hide the matching
 * sections and refresh the adapter. initview2 builds the adapter from the view model's current
 * list, so that list must hold a value before it runs.
 */
package com.selreto.module_search.ui

import android.content.Context
import android.content.SharedPreferences
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.selreto.crazymusic.R
import com.selreto.lib_ui.fragment.BaseViewModuleFragment
import com.selreto.module_database.module.SearchHistory.SearchHisBean
import com.selreto.module_database.module.module.MusicBean
import com.selreto.module_search.ModelFactory.SearchDefaultFactory
import com.selreto.module_search.ViewModule.SearchDefalutViewModule
import com.selreto.module_search.adapter.SearchPopularAdapter
import com.selreto.module_search.data.SearchHisRepository
import com.selreto.supermusic.utils.ImageUtil
import com.selreto.supermusic.view.NewFlowLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

import java.io.BufferedReader
import java.io.File
import java.io.FileReader

/**
 * 搜索的默认内容界面
 */
class DefaultSearchFragment : BaseViewModuleFragment<SearchDefalutViewModule>() {

    lateinit var popularadapter: SearchPopularAdapter
    /**
     * Set by the host. It receives the tapped history tag's text, and when it is null, taps do
     * nothing.
     */
    var hisClick: ((String) -> Unit)? = null
    var popudata: List<MusicBean> = emptyList()
    override fun initview2() {
        requireView().findViewById<NewFlowLayout>(R.id.his_flow).mOutsideListener = object :
            View.OnClickListener {
            override fun onClick(v: View) {
                hisClick?.invoke(v.tag.toString())
            }
        }
        requireView().findViewById<ImageView>(R.id.search_delete_all_his)
            .setOnClickListener(SearchResultsClickListener(0, this))

        // The !! throws if searchpopularlist has no value yet. Later lists reach the adapter
        // through the observer in setUpData2.
        popularadapter = SearchPopularAdapter(viewModule.searchpopularlist.getValue()!!)
        requireView().findViewById<ImageView>(R.id.search_popular_play_all)
            .setOnClickListener(SearchResultsClickListener(1, this))
        val rec: RecyclerView = requireView().findViewById(R.id.search_popular_rec)
        rec.adapter = popularadapter
    }

    override fun setUpData2() {
        viewModule.getsearchhislist()
        val sharedPreferences: SharedPreferences = ImageUtil.getContext().getSharedPreferences(
            "app_baseinfo", Context.MODE_PRIVATE
        )
        // The file name comes from a stored key, which falls back to "us", so the default path
        // ends in "us_top.txt".
        val baseFileName = sharedPreferences.getString("BASE_KEY1", "us")
        val filename = baseFileName + "_top"
        val cachePath: String
        // The internal cacheDir is used only when external storage is both unmounted and
        // removable. Otherwise externalCacheDir!! is used, and it throws if that directory is
        // unavailable.
        if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()
            && Environment.isExternalStorageRemovable()
        ) {
            cachePath = requireActivity().cacheDir.path
        } else {
            cachePath = requireActivity().externalCacheDir!!.path
        }
        val path = cachePath + File.separator + filename + ".txt"

        val file: File = File(path)
        val text: StringBuffer = StringBuffer()
        var result = ""

        var reader: FileReader? = null
        var bufferreader: BufferedReader? = null
        var line_text: String?
        var popularList: List<MusicBean> = ArrayList()
        // A missing file leaves result empty, so parsing is skipped and the popular section ends
        // up hidden.
        if (!file.exists()) {
            Log.e("------path", " file not exists ");
        } else {
            try {

                reader = FileReader(file)
                bufferreader = BufferedReader(reader)

                // Each line is re-joined with "\n", so the text matches the file apart from a
                // possible final newline.
                while (bufferreader.readLine().also { line_text = it } != null) {

                    text.append(line_text)
                    text.append("\n")
                }
                reader.close()
                bufferreader.close()

                result = text.toString()

            } catch (e: Exception) {
                Log.e("------path", "file read error: " + e.toString());
                e.printStackTrace()
            }


        }
        if (!TextUtils.isEmpty(result)) {

            // A damaged file is read as no popular songs.
            try {
                // The TypeToken keeps the generic element type, so Gson builds MusicBean objects
                // and not maps.
                popularList = Gson().fromJson(
                    result,
                    object : TypeToken<List<MusicBean>>() {}.type
                )
            } catch (e: JsonSyntaxException) {
                Log.e("------path", "file parse error: " + e.toString())
            }


            // Only the first 30 songs are kept, so a 45-entry file shows 30. subList returns a
            // view of the parsed list.
            if (popularList.size > 30) {
                popularList = popularList.subList(0, 30)
            }
        }

         // The value is set before the observers are attached. LiveData delivers the latest value
         // once an observer becomes active, so the popular observer still receives this list.
         viewModule.searchpopularlist.setValue(popularList)
        viewModule.searchhislist.observe(this, Observer {


            val searchhis = it
            // A null or empty history leaves the history bar as it was. It is only ever made
            // visible here, never hidden.
            if (searchhis != null) {
                if (!searchhis.isEmpty()) {
                    requireView().findViewById<AppBarLayout>(R.id.search_his_appbar).visibility =
                        View.VISIBLE
                    requireView().findViewById<NewFlowLayout>(R.id.his_flow).addTextView(searchhis)
                }
            }
        })
        viewModule.searchpopularlist.observe(this, Observer {
            // A non-empty list replaces the adapter's data and redraws it fully. An empty or null
            // list hides the whole hot section.
            if (it != null && it.isNotEmpty()) {
                requireView().findViewById<RelativeLayout>(R.id.rl_search_hot).visibility =
                    View.VISIBLE
                popudata = it
                popularadapter.popudata = popudata
                popularadapter.notifyDataSetChanged()
            } else {
                requireView().findViewById<RelativeLayout>(R.id.rl_search_hot).visibility =
                    View.GONE
            }
        })
    }

    override fun setLayoutResourceID2(): Int {
        return R.layout.fragment_default_search
    }

    override fun setViewModuleFactory(): ViewModelProvider.Factory {
        // The factory hands a fresh repository to the view model, which loads history through it.
        return SearchDefaultFactory(
            SearchHisRepository()
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
