/*
 * Shows the music play history and, when it is empty, a list of recommended tracks. It uses two
 * view models from the base class. getViewModule() fetches the top video list through the Retrofit
 * client built in setViewModuleFactory, and getViewModule2() supplies the play history through
 * PlayHistoryRepository. initview2 creates both adapters, and setUpData2 then observes both view
 * models before posting the music history type. An empty or null history switches the screen to
 * its empty state and triggers the recommendation fetch, so recommendations only load while there
 * is no history.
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
import com.selreto.lib_ui.adapter.SongSheetAdapter
import com.selreto.lib_ui.fragment.BaseViewModuleFragment2
import com.selreto.module_database.module.DBUtils
import com.selreto.module_ui.music.topnearby_recommend.TopVideoListRepository
import com.selreto.module_ui.music.topnearby_recommend.TopVideoListService
import com.selreto.module_ui.music.topnearby_recommend.TopVideoListViewModel
import com.selreto.module_ui.music.topnearby_recommend.TopVideoListViewModelFactory
import com.sunexample.demoforandroidxandkotlin.jetapck.common.Status
import hu.akarnokd.rxjava3.retrofit.RxJava3CallAdapterFactory
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

class MusicHistoryFragment : BaseViewModuleFragment2<TopVideoListViewModel, PlayHistoryViewModel>() {

    /**
     * Rows of play history. Like recommendAdapter, it is lateinit and must be assigned in
     * initview2 before either observer fires, or accessing it throws.
     */
    lateinit var adapter: SongSheetAdapter
    /**
     * Rows of the recommendation list shown inside the empty state.
     */
    lateinit var recommendAdapter: SongSheetAdapter

    override fun initview2() {
        // The type strings tell the two SongSheetAdapter instances apart; the fragment itself
        // never reads them back.
        adapter = SongSheetAdapter(parentFragmentManager).apply {
            type = "MusicHistoryFragment"
        }
        recommendAdapter = SongSheetAdapter(parentFragmentManager).apply {
            type = "MusicHistoryFragmentRecommend"
        }
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rec_history)
        recyclerView.adapter = adapter


        requireView().findViewById<ImageView>(R.id.iv_list_empty).apply {
            setImageResource(R.drawable.history_music_empty)
        }

    }

    override fun setUpData2() {
        getViewModule().topVideoListResult.observe(
            this,
            Observer {
                // The adapter is set again on each emission; it is the same instance every time,
                // so the list is not replaced.
                requireView().findViewById<RecyclerView>(R.id.rec_empty).apply {
                    adapter = recommendAdapter
                }
                // Loading and error results are ignored, so the recommendation section keeps
                // whatever visibility and items it had before.
                if (it.status == Status.SUCCESS) {
                    // Null data counts as zero items, so the section is hidden both for an empty
                    // list and for a missing one.
                    if (it.data?.size ?: 0 > 0) {
                        requireView().findViewById<RelativeLayout>(R.id.rl_recommend).apply {
                            visibility = View.VISIBLE
                        }
                    } else {
                        requireView().findViewById<RelativeLayout>(R.id.rl_recommend).apply {
                            visibility = View.GONE
                        }
                    }
                    recommendAdapter?.apply {
                        // At most 20 recommendations are shown
                        if ((it.data?.size ?: 0) > 20) {
                            // For example, 35 results give subList(0, 20), a view of items 0
                            // through 19; 20 or fewer are submitted unchanged.
                            submitList(it.data?.subList(0, 20))
                        } else {
                            submitList(it.data)
                        }
                    }
                }
            }
        )
        getViewModule2().playHistory.observe(this) {
            // Null and empty lists both take this branch, because the elvis operator turns a null
            // size into 0 before the comparison. This also happens after the clean action empties
            // the history, which fetches recommendations again.
            if (it?.size ?: 0 < 1) {
                requireView().findViewById<ScrollView>(R.id.sv_list_empty).apply {
                    visibility = View.VISIBLE
                }
                requireView().findViewById<RecyclerView>(R.id.rec_history).apply {
                    visibility = View.GONE
                }
                getViewModule().getTopVideoList(requireActivity())
            } else {
                requireView().findViewById<ScrollView>(R.id.sv_list_empty).apply {
                    visibility = View.GONE
                }
                requireView().findViewById<RecyclerView>(R.id.rec_history).apply {
                    visibility = View.VISIBLE
                }
            }
            // Submitted in both branches, so an emptied history also clears the rows already
            // shown.
            adapter?.submitList(it)
        }
        // The same type value that PlayHistoryActivity passes to deleteAll for the music tab.
        getViewModule2().listIdLiveData.postValue(DBUtils.HISTORY_TYPE_MUSIC)
    }

    /**
     * Builds the network stack for TopVideoListViewModel. BASIC logging records the request and
     * response lines only. The scalars converter delivers bodies as plain strings, and the RxJava3
     * adapter lets service methods return Rx types.
     */
    override fun setViewModuleFactory(): ViewModelProvider.Factory {
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BASIC
        val httpClient = OkHttpClient.Builder().addInterceptor(logging).build()
        val retrofit =
            Retrofit.Builder()
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .baseUrl("https://charts.youtube.com/youtubei/v1/")
                .client(httpClient)
                .build()
        val remoteDataSource = retrofit.create(TopVideoListService::class.java)
        val repository = TopVideoListRepository(remoteDataSource)
        return TopVideoListViewModelFactory(repository)
    }

    /**
     * The play history side needs no arguments beyond a fresh repository.
     */
    override fun setViewModuleFactory2(): ViewModelProvider.Factory {
        return PlayHistoryViewModelFactory(PlayHistoryRepository())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setLayoutResourceID2(): Int {
        return R.layout.fragment_u_i_history
    }

}
