/*
 * Shows a dialog listing the user's playlists and adds the given song to the one the user taps.
 * Playlists arrive through BottomDialogViewModel's LiveData, which fills both the adapter and the
 * folderList field. A tap reads folderList at the tapped position and builds a FolderItemBean from
 * the song's fields. It then saves the item through DBHelper on the main dispatcher and closes the
 * dialog. The click handler therefore depends on folderList already holding the same list the
 * adapter shows.
 */
package com.selreto.lib_ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.selreto.crazymusic.R
import com.selreto.lib_ui.adapter.MyPlaylistAdapter
import com.selreto.module_database.module.AppBase
import com.selreto.module_database.module.DBHelper
import com.selreto.module_database.module.folder.FolderBean
import com.selreto.module_database.module.folder.FolderItemBean
import com.selreto.module_database.module.module.MusicBean
import com.selreto.supermusic.utils.ImageUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AddToPlaylistDialog(private val musicBean: MusicBean) : DialogFragment() {

    private var viewModel: BottomDialogViewModel? = null

    /**
     * Last list received from the view model; the click handler indexes it by adapter position, so
     * it must stay in step with what the adapter was given.
     */
    private var folderList: List<FolderBean>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Makes the dialog window's background transparent, so only the inflated layout's own
        // drawing shows.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.item_u_i_add_to_playlist, container)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val myPlaylistAdapter = MyPlaylistAdapter(requireActivity(), parentFragmentManager, 2)
        val rv_playlist = requireView().findViewById<RecyclerView>(R.id.rv_playlist)
        rv_playlist.adapter = myPlaylistAdapter

        myPlaylistAdapter.apply {
            // Builds the row to store from the song's fields, using the current time in
            // milliseconds as the third value and three empty strings; the folder id is that of
            // the tapped playlist, or 0 when folderList is null.
            itemClick = { position ->
                val folderItemBean = FolderItemBean(
                    musicBean.mTitle,
                    musicBean.mThumbnails,
                    System.currentTimeMillis().toString(),
                    "",
                    "",
                    "",
                    musicBean.mViewCount,
                    musicBean.mChannelTitle,
                    musicBean.mPlaylistId,
                    folderList?.get(position)?.id ?: 0,
                    musicBean.mVideoId,
                    musicBean.mDuration,
                    musicBean.mLastPlayTime,
                    musicBean.mCurrentRanks,
                    musicBean.mPreviousRanks,
                    musicBean.mPeriodsOnChart
                )
                CoroutineScope(Dispatchers.Main).launch {
                    // Uses the same position as the tapped adapter row; the !! throws if no list
                    // has arrived yet.
                    val folderBean = folderList?.get(position)!!
                    DBHelper.addMusicToPlaylist(folderBean, folderItemBean)
                    // Runs only after addMusicToPlaylist has returned, so the dialog stays open
                    // during the save.
                    dismiss()
                }
            }
        }

        // The repository is a shared singleton over AppBase's folder DAO, opened with the context
        // from ImageUtil.getContext(); the factory passes it to the view model.
        viewModel = ViewModelProvider(
            this,
            BottomDialogViewModelFactory(
                BottomDialogRepository.getInstance(
                    AppBase.getInstance(ImageUtil.getContext())!!.foldDao()
                )
            )
        ).get(BottomDialogViewModel::class.java)

        // With the dialog's view as owner, this observer goes with the dialog. Null values are
        // skipped.
        viewModel?.folderList?.observe(viewLifecycleOwner,
            { value ->
                value?.let {
                    // Stored before submitting, so any tap on a shown row finds a matching entry
                    // in folderList.
                    folderList = value
                    myPlaylistAdapter.submitList(value)
                }
            }
        )


    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
