/*
 * Shows the radio play history and, beneath it, recommended stations from an activity-scoped
 * RadioViewModule. setUpData wires both lists. It observes radioHotData to show or hide the
 * recommendation block and feed at most 20 stations to listAdapter. It then builds a
 * fragment-scoped PlayHistoryViewModel and posts the radio history type, which loads the history
 * into adapter and switches between the list and its empty-state view. The history observer writes
 * to adapter, which initview creates.
 */
package com.selreto.module_ui.me.history

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.selreto.crazymusic.R
import com.selreto.module_database.module.DBUtils
import com.selreto.module_ui.radio.RadioViewModule
import com.selreto.module_ui.radio.list.RadioListAdapter
import com.selreto.supermusic.base.BaseFragment

class RadioHistoryFragment : BaseFragment() {

    lateinit var adapter: RadioListAdapter
    lateinit var listAdapter: RadioListAdapter
    override fun setLayoutResourceID(): Int {
        return R.layout.fragment_u_i_history
    }

    override fun initview() {
        adapter= RadioListAdapter(ArrayList())
        requireView().findViewById<RecyclerView>(R.id.rec_history).adapter=adapter
        requireView().findViewById<ImageView>(R.id.iv_list_empty).setImageResource(R.drawable.history_radio_empty)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setUpData() {
        // Requested from the activity, so any fragment of that activity asking for RadioViewModule
        // gets this same instance.
        radioViewModule = ViewModelProvider(requireActivity()).get(RadioViewModule::class.java)
        lifecycle.addObserver(radioViewModule!!)
        // radioHotData must already hold a value here, or the !! throws.
        listAdapter= RadioListAdapter(radioViewModule!!.radioHotData.value!!)
        requireView().findViewById<RecyclerView>(R.id.rec_empty).adapter=listAdapter
        radioViewModule!!.radioHotData.observe(viewLifecycleOwner, {
            if ((it?.size ?: 0) > 0) {
                requireView().findViewById<RelativeLayout>(R.id.rl_recommend).visibility = View.VISIBLE
            } else {
                requireView().findViewById<RelativeLayout>(R.id.rl_recommend).visibility = View.GONE
            }
            if (::listAdapter.isInitialized) {
                // Show at most 20 recommended stations
                if (it.size > 20) {
                    listAdapter.data = it.subList(0, 20)
                    listAdapter.notifyDataSetChanged()
                } else {
                    listAdapter.data = it
                    listAdapter.notifyDataSetChanged()
                }
            }
        })
        val repository = PlayHistoryRepository()
        val factory = PlayHistoryViewModelFactory(repository)
        // Scoped to this fragment and created through the factory, so it is kept across
        // configuration changes but not shared with the activity.
        playHistoryViewModel = ViewModelProvider(this, factory).get(PlayHistoryViewModel::class.java)
        playHistoryViewModel!!.playHistory.observe(this, Observer {
            // A null or empty history shows the empty-state scroll view in place of the list.
            if ((it?.size ?: 0) < 1) {
                requireView().findViewById<ScrollView>(R.id.sv_list_empty).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.rec_history).visibility = View.GONE
            } else {
                requireView().findViewById<ScrollView>(R.id.sv_list_empty).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rec_history).visibility = View.VISIBLE
            }
            // A null result leaves the adapter's previous data in place.
            it?.let {
                adapter.data = it
            }
            adapter.notifyDataSetChanged()
        })
        // postValue hands the id over on the main thread later, and switchMap then asks the
        // repository for the radio history.
        playHistoryViewModel!!.listIdLiveData.postValue(DBUtils.HISTORY_TYPE_RADIO)

    }

    var playHistoryViewModel: PlayHistoryViewModel? = null
    var radioViewModule: RadioViewModule? = null

}
