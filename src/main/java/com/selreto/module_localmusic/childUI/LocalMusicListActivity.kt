/*
 * Shows a list of songs sent by intent. The title comes from the "list_title" extra and the songs
 * from the parcelable "list_data" extra. The progress bar is shown while the adapter is set up and
 * hidden after setData, which ignores a null list.
 */
package com.selreto.module_localmusic.childUI

import androidx.recyclerview.widget.RecyclerView
import com.selreto.crazymusic.R
import com.selreto.lib_ui.activity.BaseToolbarActivity
import com.selreto.module_database.module.module.Song

class LocalMusicListActivity:BaseToolbarActivity(){

    override fun setLayoutId(): Int =R.layout.layout_local_music_list

    override fun initView() {
        setSearchVisible(false)
        setToolBarItemColor(R.color.white)
        setToolBarColorPrimary(true)
        setProgressBarVisible(true)
        //交给adapter渲染
        val title = intent.getStringExtra("list_title")
        val data = intent.getParcelableArrayListExtra<Song>("list_data")
        setTitleText(title)
        // supportFragmentManager is passed so the adapter's bottom dialog is shown on this
        // activity.
        val adapter = LocalMusicAdapter(supportFragmentManager)
        val recyclerView = findViewById<RecyclerView>(R.id.rv_local_music)
        recyclerView.adapter = adapter
        adapter.setData(data)
        setProgressBarVisible(false)
    }
}
