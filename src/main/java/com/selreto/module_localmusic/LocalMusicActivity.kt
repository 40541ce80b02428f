/*
 * Shows the local library as a ViewPager of three tabs (songs, singers, folders) linked to a
 * TabLayout, each tab filled from a LiveData in the view model. initView2 registers with EventBus,
 * builds the pager, and attaches observers that switch each fragment between its progress bar,
 * empty layout and list. It then checks storage permission. Loading is started by posting 0 to
 * viewmodel.get, either right away or in onRequestPermissionsResult once access is granted. The
 * scan button and song-delete events instead call repository.requestLocalMusic, and the EventBus
 * registration made in initView2 is undone in onDestroy.
 */
package com.selreto.module_localmusic

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Route
import com.fentelin.module_ad.AdMobListener
import com.fentelin.module_ad.AdmobNativeBanner
import com.selreto.crazymusic.R
import com.selreto.lib_ui.activity.BaseViewModuleActivity
import com.selreto.module_localmusic.childUI.LocalFolderFragment
import com.selreto.module_localmusic.childUI.LocalMusicFragment
import com.selreto.module_localmusic.childUI.LocalSingerFragment
import com.selreto.module_player.LocalPlayer.bus.LocalSongDeleteEvent
import com.selreto.supermusic.utils.SuperSp
import com.google.android.material.tabs.TabLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Hosts three local-library tabs. The fragment instances (those the fragment manager restored, after
 * a recreation) are shared with the pager adapter, so the observers below can reach their views
 * directly.
 */
@Route(path = "/localmusic/LocalMusicActivity")
class LocalMusicActivity : BaseViewModuleActivity<LocalMusicViewModel>() {
    /**
     * Request code used by both permission requests; onRequestPermissionsResult ignores results
     * carrying any other code.
     */
    val LOCAL_CODE = 23
    /**
     * Each of these lazies first reuses a fragment of its type that the fragment manager already
     * holds, and only creates a new one when none is found.
     */
    val musicFragment by lazy { supportFragmentManager.fragments.filterIsInstance<LocalMusicFragment>().firstOrNull() ?: LocalMusicFragment() }
    val singerFragment by lazy { supportFragmentManager.fragments.filterIsInstance<LocalSingerFragment>().firstOrNull() ?: LocalSingerFragment() }
    val folderFragment by lazy { supportFragmentManager.fragments.filterIsInstance<LocalFolderFragment>().firstOrNull() ?: LocalFolderFragment() }

    override fun setLayoutId2(): Int {
        return R.layout.activity_local_music
    }

    override fun initView2() {
        EventBus.getDefault().register(this)
        findViewById<ImageView>(R.id.iv_scan).visibility = View.VISIBLE
        setSearchVisible(false)
        setToolBarColorPrimary(true)
        setToolBarItemColor(R.color.white)
        setTitleText(R.string.local_files)

        // List order fixes the tab positions (0 music, 1 singer, 2 folder), and it must stay
        // aligned with tabs, because the adapter indexes both lists by the same position.
        val fragments = listOf(
            musicFragment,
            singerFragment,
            folderFragment
        )

        val tabs = listOf(
            "Music", "Singer", "Folder"
        )
        // The adapter counts pages by tabs.size, so fragments needs at least as many entries as
        // tabs.
        findViewById<ViewPager>(R.id.vp_local_music).adapter = MyFragmentPagerAdapter(
            supportFragmentManager, tabs, fragments
        )
        // With three pages, a limit of 3 keeps every page within reach of the current one, so
        // fragment views are not torn down when the user swipes away.
        findViewById<ViewPager>(R.id.vp_local_music).offscreenPageLimit = 3

        // Tab labels come from the adapter's getPageTitle.
        findViewById<TabLayout>(R.id.tl_local_music).setupWithViewPager(findViewById<ViewPager>(R.id.vp_local_music))
        // The native banner is loaded only when SuperSp.isFromFacebook() is true; its listener
        // methods are empty, so the outcome of the load changes nothing here.
        if(SuperSp.isFromFacebook()) {
            val ad: AdmobNativeBanner = AdmobNativeBanner()
            ad.load(
                this,
                "ca-app-pub-0000000000000000/0000000000",
                findViewById<LinearLayout>(R.id.ad_container),
                object : AdMobListener {
                    override fun success() {

                    }

                    override fun failed() {

                    }

                    override fun onAdClicked() {

                    }

                    override fun onAdClosed() {

                    }
                })
        }
        // The fragment views may not exist yet, so every lookup is null-safe here
        viewmodel.songList.observe(this, Observer {
            // The progress bar is hidden on every emission, whether or not the list is empty.
            if (musicFragment.view?.findViewById<ProgressBar>(R.id.progressbar_local) != null) {
                musicFragment.view?.findViewById<ProgressBar>(R.id.progressbar_local)?.visibility = View.GONE
            }
            // An empty list shows ll_empty and hides rv_local; a non-empty one does the reverse
            // and hands the list to the adapter, a step that is skipped when adapter is null.
            if (it.isEmpty()) {
                musicFragment.view?.findViewById<LinearLayout>(R.id.ll_empty)?.visibility =
                    View.VISIBLE
                musicFragment.view?.findViewById<RecyclerView>(R.id.rv_local)?.visibility =
                    View.GONE
            } else {
                musicFragment.view?.findViewById<LinearLayout>(R.id.ll_empty)?.visibility =
                    View.GONE
                musicFragment.view?.findViewById<RecyclerView>(R.id.rv_local)?.visibility =
                    View.VISIBLE
                musicFragment.adapter?.setData(it)
            }
        })
        // requireView throws when the fragment has no view, so this observer depends on the singer
        // fragment's view existing whenever singer emits.
        viewmodel.singer.observe(this, Observer {
            singerFragment.requireView().findViewById<ProgressBar>(R.id.progressbar_local).visibility = View.GONE

            // Emptiness is judged on it.songList, and null counts as empty; the whole emitted
            // object, not only the list, becomes the adapter's data before the redraw.
            if (it.songList.isNullOrEmpty()) {
                singerFragment.requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                singerFragment.requireView().findViewById<RecyclerView>(R.id.rv_local).visibility = View.GONE
            } else {
                singerFragment.requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
                singerFragment.requireView().findViewById<RecyclerView>(R.id.rv_local).visibility = View.VISIBLE
                singerFragment.adapter.data = it
                singerFragment.adapter.notifyDataSetChanged()
            }

        })
        // Same show/hide flow as the singer observer, applied to the folder fragment.
        viewmodel.folder.observe(this, Observer {
            Log.e("localmusiclist", "it")
            folderFragment.requireView().findViewById<ProgressBar>(R.id.progressbar_local).visibility = View.GONE

            if (it.songList.isNullOrEmpty()) {
                folderFragment.requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                folderFragment.requireView().findViewById<RecyclerView>(R.id.rv_local).visibility = View.GONE
            } else {
                folderFragment.requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
                folderFragment.requireView().findViewById<RecyclerView>(R.id.rv_local).visibility = View.VISIBLE
                folderFragment.adapter.data = it
                folderFragment.adapter.notifyDataSetChanged()
            }

        })

        // Only WRITE_EXTERNAL_STORAGE is checked; if it is missing, both storage permissions are
        // requested on M and above, and below M nothing is requested or loaded here.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ), LOCAL_CODE
                )
            }
        } else {
            //已经给了权限，可以加载本地数据了
            viewmodel.get.postValue(0)
        }
    }

    /**
     * Pairs with the register call in initView2, so deletion events stop reaching this activity
     * once it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == LOCAL_CODE) {
            // grantResults[0] is the write permission, the first one requested; the isNotEmpty
            // check covers an interrupted request, which returns an empty array.
            if(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                findViewById<RelativeLayout>(R.id.rl_permision_remind).visibility = View.GONE
                viewmodel.get.postValue(0)
            }else{
                findViewById<RelativeLayout>(R.id.rl_permision_remind).visibility = View.VISIBLE
            }
        }
    }

    override fun setListener() {
        // Rescans through the repository directly instead of posting to viewmodel.get.
        findViewById<ImageView>(R.id.iv_scan).setOnClickListener { viewmodel.repository.requestLocalMusic() }
        // Issues the same request as initView2, so the result also lands in
        // onRequestPermissionsResult and hides the reminder if access is granted.
        findViewById<TextView>(R.id.tv_permission_sure).setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ), LOCAL_CODE
                )
            }
        }
    }

    override fun setViewModuleFactory(): ViewModelProvider.Factory {
        // Each factory call creates its own LocalMusicRepository for the view model.
        return LocalMusicViewModelFactory(LocalMusicRepository())
    }


    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches RESUMED and the
     * others stay at most STARTED.
     */
    class MyFragmentPagerAdapter(
        fm: FragmentManager,
        val tabs: List<String>,
        val fragments: List<Fragment>
    ) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getCount(): Int {
            return tabs.size
        }

        override fun getItem(position: Int): Fragment {
            // Returns the shared instance; FragmentPagerAdapter calls getItem only when it finds
            // no fragment already attached for that position.
            return fragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return tabs[position]
        }

        /**
         * Delegates unchanged to FragmentPagerAdapter, which detaches the fragment rather than
         * removing it.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            //container为viewpager对象
            super.destroyItem(container, position, obj)
        }

        /**
         * Delegates unchanged; the superclass reattaches an existing fragment for this position
         * before falling back to getItem.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            return super.instantiateItem(container, position)
        }
    }

    /**
     * Delivered on the main thread; after a local song is deleted, the library is requested again
     * so the three tabs refresh through their observers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun songDeleteEvent(deleteEvent: LocalSongDeleteEvent) {
        viewmodel.repository.requestLocalMusic()
    }
}
