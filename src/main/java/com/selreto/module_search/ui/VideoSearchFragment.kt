/*
 * Shows video results for the key passed in the arguments, laid out like the playlist page but
 * with the work split differently. init stores the key, initview2 does all view and query setup,
 * and setUpData2 does nothing. Rows come from a SongSheetAdapter built on this fragment's child
 * fragment manager, and results come from repoResult. The query is posted to queryVideoLiveData
 * with search_type set to search_video, and the observer is attached before the query is posted.
 */
package com.selreto.module_search.ui

import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selreto.crazymusic.R
import com.selreto.lib_ui.adapter.SongSheetAdapter
import com.selreto.lib_ui.fragment.BaseViewModuleFragment
import com.selreto.module_search.Injection
import com.selreto.module_search.ViewModule.SearchViewModel
import com.sunexample.demoforandroidxandkotlin.jetapck.common.Status
import kotlinx.android.synthetic.main.fragment_search_result.*

class VideoSearchFragment :
    BaseViewModuleFragment<SearchViewModel>() {
    override fun setLayoutResourceID2(): Int {
        return R.layout.fragment_search_result
    }

    override fun init() {
        arguments?.apply {
            search_key = getString("search_key")
        }
    }

    override fun initview2() {
        // Only a SUCCESS result hides this bar, and when search_key is null no query is posted
        // below.
        progressbar_result.visibility = View.VISIBLE

        val linearLayoutManager = rec_search_result.layoutManager as LinearLayoutManager
        rec_search_result.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // These counts, for example (10, 39, 40) when 10 of 40 rows are attached and row
                // 39 is the last on screen, go to listScrolled on each scroll.
                val totalItemCount = linearLayoutManager.itemCount
                val visibleItemCount = linearLayoutManager.childCount
                val lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()
                viewModule?.listScrolled(visibleItemCount, lastVisibleItem, totalItemCount)
            }
        })
        val adapter = SongSheetAdapter(childFragmentManager)
        rec_search_result.adapter = adapter

        viewModule?.apply {
            // Observed with the fragment as lifecycle owner, so updates stop once the fragment is
            // destroyed.
            repoResult.observe(this@VideoSearchFragment, Observer { resource ->
                if (resource != null) {
                    val status = resource.status
                    if (status == Status.SUCCESS) {
                        Log.d(TAG, "Status ： ${resource.status}   Data : ${resource.data!!.size}")
                        progressbar_result?.visibility = View.GONE
                        // Zero items swap the list for the not-found prompt; the empty list is
                        // still submitted.
                        if (resource.data!!.size == 0) {
                            //没找到
                            rec_search_result.visibility = View.GONE
                            search_null_prompt.visibility = View.VISIBLE
                        }
                        adapter.submitList(resource.data)
                    } else if (status == Status.LOADING) {
                        Log.d(TAG, "Status ： ${resource.status}   Data : ${resource.data}")
                    } else if (status == Status.ERROR) {
                        Log.d(TAG, "Status ： ${resource.status}   Data : ${resource.data}")
                        // ERROR hides the list and shows the error prompt without hiding the
                        // progress bar.
                        rec_search_result.visibility = View.GONE
                        search_error_prompt.visibility = View.VISIBLE
                    }
                }
            })
        }

        //查询
        search_key?.apply {
            viewModule?.apply {
                // Set before posting, and postValue delivers later on the main thread, so the
                // video search type is already in place when the key arrives.
                search_type = "search_video"
                // search_key is the non-null key that the outer apply checked.
                queryVideoLiveData.postValue(search_key)
            }
        }

    }

    override fun setViewModuleFactory(): ViewModelProvider.Factory {
        return Injection.provideViewModelFactory(requireActivity())

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setUpData2() {
    }

    val TAG = "VideoSearchFragment"
    var search_key: String? = null

}
