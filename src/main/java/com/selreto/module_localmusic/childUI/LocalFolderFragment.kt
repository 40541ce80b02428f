/*
 * Hosts the local folder list in layout_local_main. When the view is set up, it shows the progress
 * bar, sets the empty-state image and attaches the adapter. This class loads no data and never
 * hides the progress bar.
 */
package com.selreto.module_localmusic.childUI

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.recyclerview.widget.RecyclerView

import com.selreto.crazymusic.R
import com.selreto.supermusic.base.BaseFragment

class LocalFolderFragment : BaseFragment() {

    /**
     * The adapter is a public var, so outside code can give it data.
     */
    var adapter = LocalFolderAdapter()

    override fun setUpData() {
    }

    override fun initview() {
        requireView().findViewById<ProgressBar>(R.id.progressbar_local).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_empty)
            .setImageResource(R.drawable.me_local_folder_empty)
        requireView().findViewById<RecyclerView>(R.id.rv_local).adapter = adapter

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setLayoutResourceID(): Int {
        return R.layout.layout_local_main
    }
}
