/*
 * Sets up the local song tab: it shows the progress bar, sets the empty-state image and attaches a
 * LocalMusicAdapter built on the parent fragment manager. Nothing here calls setData, so the list
 * starts empty.
 */
package com.selreto.module_localmusic.childUI

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.selreto.crazymusic.R
import com.selreto.supermusic.base.BaseFragment

class LocalMusicFragment : BaseFragment(){

    /**
     * lateinit: it is assigned in initview, and reading it before then throws.
     */
    lateinit var adapter: LocalMusicAdapter

    override fun setLayoutResourceID(): Int = R.layout.layout_local_main

    override fun initview() {
        requireView().findViewById<ProgressBar>(R.id.progressbar_local).visibility = View.VISIBLE

        adapter = LocalMusicAdapter(parentFragmentManager)
        requireView().findViewById<ImageView>(R.id.iv_empty).setImageResource(R.drawable.history_music_empty)
        requireView().findViewById<RecyclerView>(R.id.rv_local).adapter = adapter
    }

    override fun setUpData() {

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
