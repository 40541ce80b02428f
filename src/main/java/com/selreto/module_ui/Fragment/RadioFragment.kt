/*
 * Shows a radio screen as one RecyclerView that stacks three adapters (genres, hot stations and a
 * station list), all fed by a RadioViewModule shared with the host activity. initview builds the
 * adapters from the ViewModule's current LiveData values. setUpData then observes the three
 * streams and loads a country's station list from a bundled JSON asset into the list stream.
 * setUpData uses the adapters created in initview, so initview must run first.
 */
package com.selreto.module_ui.Fragment

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.selreto.crazymusic.R
import com.selreto.module_ui.radio.RadioViewModule
import com.selreto.module_ui.radio.genre.RadioGenresAdapter
import com.selreto.module_ui.radio.hot.RadioHotAdapter
import com.selreto.module_ui.radio.list.RadioListAdapter
import com.selreto.supermusic.base.BaseFragment
import com.selreto.supermusic.utils.ImageUtil
import com.selreto.supermusic.utils.LocalJsonResolutionUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONArray

class RadioFragment : BaseFragment() {

    /**
     * Scoped to the activity, so other fragments of the same activity get this same instance and
     * its data.
     */
    var radioViewModule: RadioViewModule? = null
    lateinit var genreAdapter: RadioGenresAdapter
    lateinit var hotAdapter: RadioHotAdapter
    lateinit var listAdapter: RadioListAdapter

    @SuppressLint("FragmentLiveDataObserve")
    override fun initview() {
        radioViewModule = ViewModelProvider(requireActivity())[RadioViewModule::class.java]
        lifecycle.addObserver(radioViewModule!!)
        // The !! on each value throws if that LiveData holds no value yet, so all three streams
        // must be seeded before this runs.
        genreAdapter =
            RadioGenresAdapter(radioViewModule!!.radioGenreData.value!! as List<Map<String?, Any?>?>)

        hotAdapter =
            RadioHotAdapter(radioViewModule!!.radioHotData.value!!)

        listAdapter =
            RadioListAdapter(radioViewModule!!.radioListData.value!!)
        // ConcatAdapter shows its adapters in argument order: genres first, then hot stations,
        // then the full list.
        val mergeview = ConcatAdapter(genreAdapter, hotAdapter, listAdapter)
        val rec_view = requireView().findViewById<RecyclerView>(R.id.rec_radio)
        rec_view.adapter = mergeview

        val progressbar = requireView().findViewById<ProgressBar>(R.id.progressbar_radio)
        // The progress bar is hidden as soon as the adapters are attached, not when data arrives.
        progressbar.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    @SuppressLint("FragmentLiveDataObserve")
    override fun setUpData() {
        // Observers follow the view's lifecycle, so they go with the view.
        radioViewModule!!.radioGenreData.observe(viewLifecycleOwner) {
            // An empty emission keeps the old rows; only a non-empty list replaces the adapter
            // data and rebinds everything.
            if (it.size != 0) {

                genreAdapter.radiolist = it as List<Map<String?, Any?>?>
                genreAdapter.notifyDataSetChanged()
            }
        }
        radioViewModule!!.radioHotData.observe(viewLifecycleOwner) {
            if (it.size != 0) {
                hotAdapter.data = it
                hotAdapter.notifyDataSetChanged()
            }
        }
        val context = requireContext()
        // Cleared first so that a repeated call does not append the same stations to the shared
        // list a second time.
        radioViewModule!!.tempList.clear()
        val preferences = ImageUtil.getContext()
            .getSharedPreferences("app_baseinfo", Context.MODE_PRIVATE)
        // The asset path comes from the saved "BASE_KEY1" value, defaulting to "us" when unset; a
        // stored "de", for example, reads radio_country/de.json.
        var json = LocalJsonResolutionUtils.getJson(
            context,
            "radio_country/" + preferences!!.getString(
                "BASE_KEY1",
                "us"
            ) + ".json"
        )
        // Fall back to the US station list when the country file is missing or empty
        if (json == null || json.isEmpty()) {
            json = LocalJsonResolutionUtils.getJson(context, "radio_country/us.json")
        }
        // If even the fallback is empty, nothing is posted and the list keeps its earlier value.
        if (json != null && json.isNotEmpty()) {
            val result =
                Gson().fromJson<MutableList<MutableMap<String, Any>>>(
                    json,
                    object : TypeToken<MutableList<MutableMap<String, Any>>>() {}.type
                )
            // Gson yields a list of maps, which is wrapped in a JSONArray because
            // radioJsonToMusicList takes that form.
            val array = JSONArray(result)
            radioViewModule!!.tempList.addAll(radioViewModule!!.radioJsonToMusicList(array))
            // postValue delivers later on the main thread, so the observer registered below still
            // receives this list.
            radioViewModule!!.radioListData.postValue(radioViewModule!!.tempList)
        }
        radioViewModule!!.radioListData.observe(viewLifecycleOwner) {
            if (it.size != 0) {
                listAdapter.data = it
                listAdapter.notifyDataSetChanged()
            }
        }

    }

    override fun setLayoutResourceID(): Int {
        return R.layout.fragment_u_i_radio
    }

}
