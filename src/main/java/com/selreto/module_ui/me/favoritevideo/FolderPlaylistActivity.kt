/*
 * Shows the songs of one folder in a list and loads them one of two ways, depending on the
 * FolderBean passed in the intent. If the bean has no non-empty playlistId, the first ViewModel
 * reads the folder's local items by folder_id, and load-more ends at once. Otherwise the second
 * ViewModel fetches the playlist, and each load-more asks it for the next page. Each emission is
 * submitted to a SongSheetAdapter and sets the progress bar, the empty view and the footer. A
 * native ad is also loaded into ad_container.
 */
package com.selreto.module_ui.me.favoritevideo

import android.widget.LinearLayout

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.fentelin.module_ad.AdMobListener
import com.fentelin.module_ad.AdmobNativeBanner
import com.selreto.crazymusic.R
import com.selreto.lib_ui.activity.BaseViewModuleActivity2
import com.selreto.lib_ui.adapter.SongSheetAdapter
import com.selreto.module_database.module.convertBy
import com.selreto.module_database.module.folder.FolderBean
import com.selreto.module_database.module.module.PlaylistBean
import com.selreto.module_ui.Injection
import com.selreto.module_ui.playlist.PlayListViewModel
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.sunexample.demoforandroidxandkotlin.jetapck.common.Status

import kotlinx.android.synthetic.main.layout_u_i_folder_playlist.*

class FolderPlaylistActivity : BaseViewModuleActivity2<FolderItemViewModel,PlayListViewModel>() {


    override fun initView2() {
        /**
         * 配置顶部栏
         */

        this.setSearchVisible(false)
        this.setToolBarItemColor(R.color.white)
        this.setToolBarColorPrimary(true)
        this.setProgressBarVisible(true)

        /**
         * 获取传递的数据
         */

        val folderBean = intent.getParcelableExtra<FolderBean>("folder_bean")
        // Defaults to 0 when the extra is absent; only the local branch below uses it.
        val folderId = intent.getIntExtra("folder_id", 0)

        // A missing bean or folder name leaves the title empty.
        this.setTitleText(folderBean?.folder_name?:"")

        /**
         * 配置RV界面
         */

        val mAdapter = SongSheetAdapter(
            fragmentManager = supportFragmentManager
        )

        folder_playlist_rv.adapter = mAdapter
        srl_folder_playlist.setRefreshFooter(ClassicsFooter(this))
        // Pull-to-refresh is off, so only load-more at the bottom drives paging.
        srl_folder_playlist.setEnableRefresh(false)
        srl_folder_playlist.setOnLoadMoreListener {
            // This is the same test as the data branch below. With no playlistId there is nothing
            // to page, so the footer shows no more data right away. For example, a null playlistId
            // gives length 0 through ?: and ends here.
            if(folderBean?.playlistId==null||(folderBean.playlistId?.length?:0)<=0) srl_folder_playlist.finishLoadMoreWithNoMoreData() else {
                getViewmodel2().requestMore()
            }
        }

        // Any exception from the ad load is caught and dropped, so the list setup below still
        // runs.
        try {
            val admobNative = AdmobNativeBanner()
            admobNative.load(this,"YOUR_AD_UNIT_ID",
                findViewById<LinearLayout>(R.id.ad_container),object : AdMobListener{
                    override fun success() {

                    }

                    override fun failed() {

                    }

                    override fun onAdClosed() {

                    }

                    override fun onAdClicked() {

                    }
                })
        } catch (e: Exception) {
        }

        /**
         * 获取数据
         */

        if(folderBean?.playlistId==null||(folderBean.playlistId?.length?:0)<=0) {

            // The adapter gets this screen's name and the folder id before any data arrives.
            mAdapter.type = "FolderPlaylistActivity"
            mAdapter.f_id = folderId

            // A null or empty list shows the empty view, and any other list hides the progress
            // bar. The list is submitted either way.
            getViewmodel().playlist.observe(this, Observer {
                if(it==null||it.isEmpty()){
                    showLoadNull(true)
                }else{
                    setProgressBarVisible(false)
                }
                mAdapter.submitList(it)
            })

            // postValue delivers on the main thread later; switchMap then starts the DAO query for
            // folderId.
            getViewmodel().listIdLiveData.postValue(folderId)

        }else{

            // Emissions are routed by status; any status other than SUCCESS or ERROR falls through
            // the when with no action.
            getViewmodel2().playListResult.observe(this, Observer {
                it?.let {
                    when{
                        it.status == Status.SUCCESS->{
                            setProgressBarVisible(false)
                            if(it.data.isNullOrEmpty()){
                                showLoadNull(true)
                            }else{
                                mAdapter.submitList(it.data)
                                mAdapter.notifyDataSetChanged()
                                // The message also works as a paging flag: NOMORETRUE means the
                                // last page arrived, so the footer shows no more data instead of
                                // waiting for another load.
                                if(!it.message.equals("NOMORETRUE")){
                                    srl_folder_playlist.finishLoadMore()
                                }else{
                                    srl_folder_playlist.finishLoadMoreWithNoMoreData()
                                }
                            }

                        }
                        it.status == Status.ERROR->{
                            // FIRST_PAGE_ERROR shows the empty view, and NOMORETRUE closes paging.
                            // Any other error message leaves the footer and the views as they are.
                            if(it.message.equals("FIRST_PAGE_ERROR")){
                                srl_folder_playlist.finishLoadMore()
                                showLoadNull(true)
                            }else if(it.message.equals("NOMORETRUE")){
                                srl_folder_playlist.finishLoadMoreWithNoMoreData()
                            }

                        }
                    }
                }
            })

            // A PlaylistBean built from the folder bean starts the first request; later pages come
            // from requestMore in the load-more listener.
            getViewmodel2().getPlayList(PlaylistBean().convertBy(folderBean))

        }

    }

    // A new FolderItemRepository is built each time this factory method runs.
    override fun setViewModuleFactory(): ViewModelProvider.Factory = FolderItemViewModelFactory(FolderItemRepository())

    override fun setViewModuleFactory2() = Injection.playListViewModelFactory(this)

    override fun setLayoutId2() = R.layout.layout_u_i_folder_playlist

}
