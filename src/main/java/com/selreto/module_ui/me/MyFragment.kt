/*
 * Builds the "me" screen: a list of the user's folders plus rows that open favorites, history,
 * radio, local music, downloads and collected videos, some behind a storage permission check and
 * some followed by a chance of an interstitial ad. initview wires the adapter and clicks and
 * creates the three view models; setUpData, which uses those view models, registers the observers
 * and asks for folder data. Folder data flows from FolderViewModel into folderList and the
 * adapter, and the click handlers index into that same list. A play tap sets playOnLoad and asks
 * one of two view models for the folder's songs; the observer that gets the result clears the
 * flag, fills the shared QueueLab queue and starts YTService on the first song.
 */
package com.selreto.module_ui.me

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.fentelin.module_ad.AdMobListener
import com.fentelin.module_ad.AdmobInterstitial
import com.fentelin.module_ad.AdmobNativeMain
import com.selreto.crazymusic.R
import com.selreto.lib_ui.adapter.MyPlaylistAdapter
import com.selreto.module_database.module.convertBy
import com.selreto.module_database.module.folder.FolderBean
import com.selreto.module_database.module.module.MusicBean
import com.selreto.module_database.module.module.PlaylistBean
import com.selreto.module_player.player.QueueLab
import com.selreto.module_player.player.YTService
import com.selreto.module_ui.Injection
import com.selreto.module_ui.me.favoriteradio.FavoriteRadioActivity
import com.selreto.module_ui.me.favoritesinger.FavoriteSingerActivity
import com.selreto.module_ui.me.favoritevideo.FolderItemRepository
import com.selreto.module_ui.me.favoritevideo.FolderItemViewModel
import com.selreto.module_ui.me.favoritevideo.FolderItemViewModelFactory
import com.selreto.module_ui.me.favoritevideo.FolderPlaylistActivity
import com.selreto.module_ui.me.favoritevideo.FolderViewModel
import com.selreto.module_ui.me.favoritevideo.ManagePlaylistActivity
import com.selreto.module_ui.me.history.PlayHistoryActivity
import com.selreto.module_ui.playlist.PlayListViewModel
import com.selreto.supermusic.base.BaseFragment
import com.selreto.supermusic.utils.ImageUtil
import com.selreto.supermusic.utils.SuperSp
import kotlinx.android.synthetic.main.fragment_u_i_me.*
import java.util.Random

class MyFragment : BaseFragment() {

    /**
     * Request code for the local-music permission request; DOWNLOAD_CODE below serves the download
     * row the same way.
     */
    private val LOCAL_CODE: Int = 23
    private val DOWNLOAD_CODE: Int = 24


    private lateinit var viewModel: FolderViewModel
    private var playAdapter: MyPlaylistAdapter? = null
    /**
     * Latest list from viewModel.folderList. Adapter click positions index into it, so it has to
     * match what was last submitted to playAdapter; it is null until the first emission.
     */
    private var folderList: List<FolderBean>? = null
    private lateinit var itemViewModel: FolderItemViewModel
    private var playlistViewModel: PlayListViewModel? = null
    /** Set by the play tap, so that a folder's songs play once, not again on each later change to them or a new view. */
    private var playOnLoad = false

    /**
     * The click lambdas read the view models only when tapped, so creating the adapter before the
     * lateinit view models are assigned is fine.
     */
    override fun initview() {
        playAdapter =
            MyPlaylistAdapter(requireActivity(), parentFragmentManager, 1)
        rv_my.adapter = playAdapter
        // Opens the folder's track list, passing the folder both whole and by id; folderList must
        // already be loaded, or the !! throws.
        playAdapter?.itemClick = {position ->
            val context = requireActivity()
            val intent =
                Intent(context, FolderPlaylistActivity::class.java)
            intent.putExtra("folder_bean", folderList?.get(position)!!)
            intent.putExtra("folder_id", folderList?.get(position)?.id)
            context.startActivity(intent)
        }

        // Chooses where the songs come from. A folder with no playlistId loads its items by folder
        // id through itemViewModel; otherwise the folder is converted to a PlaylistBean and
        // fetched through playlistViewModel. Both paths set playOnLoad first, so the matching
        // observer in setUpData acts on the result.
        playAdapter?.playClick = { position: Int ->

            if (folderList?.get(position)?.playlistId.isNullOrEmpty()) {
                playOnLoad = true
                // postValue hands the id over on the main thread later, so playOnLoad is already
                // true when the observer sees the result.
                itemViewModel.listIdLiveData.postValue(folderList?.get(position)?.id!!)
            } else {
                playOnLoad = true
                playlistViewModel!!.getPlayList(PlaylistBean() convertBy folderList?.get(position)!!)
            }

        }


        // Scoped to this fragment; its repository comes from Injection, built with the context
        // that ImageUtil returns.
        viewModel =
            ViewModelProvider(
                this,
                Injection.provideFolderListViewRepository(
                    ImageUtil.getContext()
                )
            ).get(FolderViewModel::class.java)

        itemViewModel = ViewModelProvider(
            this,
            FolderItemViewModelFactory(
                FolderItemRepository()
            )
        ).get(FolderItemViewModel::class.java)

        playlistViewModel =
            ViewModelProvider(this, Injection.playListViewModelFactory(requireActivity())).get(
                PlayListViewModel::class.java
            )


        tv_manage.setOnClickListener {
            val context = requireActivity()
            val intent =
                Intent(context, ManagePlaylistActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
            // nextInt(100) + 1 gives 1 to 100, and values 1 to 50 pass, so about half of these
            // taps show an interstitial right after starting the activity. The favorite, history
            // and radio rows use the same check.
            if (Random().nextInt(100) + 1 <= 50) {
                AdmobInterstitial.getInstance(requireActivity())!!.showInterstitialNow()
            }
        }

        ll_favorite.setOnClickListener {
            val context = requireActivity()
            val intent = Intent(context, FavoriteSingerActivity::class.java)
            context.startActivity(intent)
            if (Random().nextInt(100) + 1 <= 50) {
                AdmobInterstitial.getInstance(requireActivity())!!.showInterstitialNow()
            }
        }
        ll_history.setOnClickListener {
            val context = requireActivity()
            val intent = Intent(context, PlayHistoryActivity::class.java)
            context.startActivity(intent)
            if (Random().nextInt(100) + 1 <= 50) {
                AdmobInterstitial.getInstance(requireActivity())!!.showInterstitialNow()
            }
        }
        val context = ImageUtil.getContext()
        SuperSp.isDownloadEnable(context)
        down_rl_movie.setOnClickListener {
            // Click is consumed without any action
        }
        down_rl_music.setOnClickListener {
            // Without write permission this asks for write and read under DOWNLOAD_CODE and does
            // not navigate, so the user must tap again once access is granted.
            if (ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ), DOWNLOAD_CODE
                )
            } else {
                // Navigation goes by ARouter route string, so the target is resolved at run time
                // from the path.
                ARouter.getInstance().build("/down/down")
                    .navigation()
            }

        }

        rl_collect_video.setOnClickListener {
            ARouter.getInstance().build("/ui/MovieCollectActivity")
                .navigation()
        }
        // Same permission gate as the download row, under LOCAL_CODE, before opening local music.
        ll_local.setOnClickListener {
            if (ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ), LOCAL_CODE
                )
            } else {
                ARouter.getInstance().build("/localmusic/LocalMusicActivity")
                    .navigation()

            }
        }
        ll_radio.setOnClickListener {
            val context = requireActivity()
            val intent = Intent(context, FavoriteRadioActivity::class.java)
            context.startActivity(intent)
            if (Random().nextInt(100) + 1 <= 50) {
                AdmobInterstitial.getInstance(requireActivity())!!.showInterstitialNow()
            }
        }

        // The native ad is loaded into ad_container only when SuperSp.isFromFacebook() is true;
        // the container is made visible only on success.
        if (SuperSp.isFromFacebook()) {
            AdmobNativeMain.load(
                requireActivity(),
                "ca-app-pub-0000000000000000/0000000000",
                ad_container,
                R.layout.admob_native_middle, object : AdMobListener {
                    override fun success() {
                        // The load may finish after the fragment is detached; isAdded skips the
                        // view change in that case.
                        if (isAdded) {
                            ad_container.visibility =
                                View.VISIBLE
                        }
                    }

                    override fun failed() {
                    }

                    override fun onAdClosed() {

                    }

                    override fun onAdClicked() {

                    }
                })
        }

    }

    override fun setLayoutResourceID(): Int {
        return R.layout.fragment_u_i_me
    }

    /**
     * Registers three observers tied to viewLifecycleOwner, then posts the folder type; it relies
     * on initview having created the view models.
     */
    override fun setUpData() {

        // Holds the song list most recently put into the queue; both observers below write it.
        var musicList: List<MusicBean>? = ArrayList<MusicBean>()

        // This observer is bound to the view's lifecycle. A null or empty result, or one that no
        // play tap asked for, leaves the queue alone.
        itemViewModel.playlist.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            if (it != null && playOnLoad){
                playOnLoad = false
                musicList = it
                if (musicList!!.isNotEmpty()){
                    // QueueLab uses a static shared instance, created here with a null argument if
                    // nothing has made it yet. For songs [a, b, c], the queue gets all three with
                    // a as the current song, and YTService starts a.
                    if (QueueLab.sQueueLab == null){
                        QueueLab.sQueueLab = QueueLab(null)
                    }
                    QueueLab.sQueueLab!!.addMusicListToQueue(musicList!!, musicList!![0])
                    YTService.start(requireContext(), musicList!![0])
                }
            }
        })


        playlistViewModel!!.playListResult.observe(viewLifecycleOwner, androidx.lifecycle.Observer { response ->
            response?.data?.apply {
                // Empty data, or data that no play tap asked for, is ignored; index 0 below always exists.
                if (isNotEmpty() && playOnLoad) {
                    playOnLoad = false
                    musicList = response.data
                    if (QueueLab.sQueueLab == null){
                        QueueLab.sQueueLab = QueueLab(null)
                    }
                    QueueLab.sQueueLab!!.addMusicListToQueue(musicList!!, musicList!![0])
                    YTService.start(requireContext(), musicList!![0])

                }
            }
        })



        // Each emission replaces folderList and submits the same list to the adapter, which keeps
        // click positions in step with the rows shown.
        viewModel.folderList.observe(viewLifecycleOwner, androidx.lifecycle.Observer { it ->
            folderList = it
            playAdapter?.submitList(it)
        }

        )
        // Sets the type on the folder view model to "history", posted only after the observers
        // above are attached.
        viewModel.typeLiveData.postValue("history")

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
