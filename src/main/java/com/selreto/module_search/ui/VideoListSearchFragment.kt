/*
 * Shows playlist results for the key passed in the arguments. initview2 stores the key. setUpData2
 * then shows the progress bar, binds a SearchListResultAdapter, forwards scroll positions to the
 * ViewModel and observes videolistResult. Finally it posts the key to queryVideoListLiveData with
 * search_type set to search_playlist. The observer is registered before the query is posted, and
 * each result decides whether the list, the empty prompt or the error prompt is visible.
 */
package com.selreto.module_search.ui

import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selreto.crazymusic.R
import com.selreto.lib_ui.fragment.BaseViewModuleFragment
import com.selreto.module_search.Injection
import com.selreto.module_search.ViewModule.SearchViewModel
import com.selreto.module_search.adapter.SearchListResultAdapter
import com.sunexample.demoforandroidxandkotlin.jetapck.common.Status
import kotlinx.android.synthetic.main.fragment_search_result.*

class VideoListSearchFragment :
    BaseViewModuleFragment<SearchViewModel>() {
    override fun setLayoutResourceID2(): Int {
        return R.layout.fragment_search_result
    }

    lateinit var adapter: SearchListResultAdapter;

    override fun initview2() {
        arguments?.apply {
            search_key = getString("search_key")
        }
    }

    override fun setUpData2() {

        progressbar_result.visibility = View.VISIBLE

        adapter = SearchListResultAdapter()
        // Casts the layout manager set on the list; a missing one or any other type throws here.
        val linearLayoutManager = rec_search_result.layoutManager as LinearLayoutManager
        rec_search_result.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // For example, 40 items with 10 attached and the last visible one at 39 are passed
                // as (10, 39, 40); what happens with them is up to listScrolled.
                val totalItemCount = linearLayoutManager.itemCount
                val visibleItemCount = linearLayoutManager.childCount
                val lastVisibleItem =
                    linearLayoutManager.findLastVisibleItemPosition()
                viewModule?.listScrolled(visibleItemCount, lastVisibleItem, totalItemCount)
            }
        })
        rec_search_result.adapter = adapter
        viewModule?.apply {
            videolistResult.observe(this@VideoListSearchFragment, Observer { resource ->
                if (resource != null) {
                    val status = resource.status
                    if (status == Status.SUCCESS) {
                        // A SUCCESS with null data throws at this !!.
                        Log.d(TAG, "Status ： ${resource.status}   Data : ${resource.data!!.size}")
                        progressbar_result?.visibility = View.GONE
                        // An empty result swaps the list for the not-found prompt, but the empty
                        // list is still submitted below.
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

                        // An error hides the list and shows the error prompt; the progress bar is
                        // left visible.
                        rec_search_result.visibility = View.GONE
                        search_error_prompt.visibility = View.VISIBLE
                    }
                }
            })
        }

        //查询
        search_key?.apply {
            viewModule?.apply {
                search_type = "search_playlist"
                // search_key is the non-null key that the outer apply checked.
                queryVideoListLiveData.postValue(search_key)
            }
        }

    }

    override fun setViewModuleFactory(): ViewModelProvider.Factory {
        return Injection.provideViewModelFactory(requireActivity())

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    val TAG = "VideoListSearchFragment"
    var search_key: String? = null
}
