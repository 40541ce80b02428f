/*
 * Sets up the singer tab on the same layout as the song tab: it shows the progress bar, sets a
 * singer empty-state image and attaches a LocalSingerAdapter to the list.
 */
package com.selreto.module_localmusic.childUI

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.selreto.crazymusic.R
import com.selreto.module_localmusic.equalizer.LocalSingerAdapter
import com.selreto.supermusic.base.BaseFragment

class LocalSingerFragment : BaseFragment(){

    override fun setLayoutResourceID(): Int = R.layout.layout_local_main

    override fun initview() {
        requireView().findViewById<ProgressBar>(R.id.progressbar_local).visibility = View.VISIBLE

        requireView().findViewById<ImageView>(R.id.iv_empty).setImageResource(R.drawable.me_local_singer_empty)
        // adapter is a property set when the fragment is built, so it already exists here even
        // though it is declared lower in the class.
        requireView().findViewById<RecyclerView>(R.id.rv_local).adapter = adapter
    }

    var adapter = LocalSingerAdapter()

    override fun setUpData() {

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
