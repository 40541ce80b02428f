/*
 * Click handler that opens the playlist screen for one search result, passing the playlist and its
 * thumbnail to the route as extras.
 */
package com.selreto.module_search.holder

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.selreto.crazymusic.R
import com.selreto.module_database.module.module.PlaylistBean

class ShowRepoDataListener(private val musiclistbean: PlaylistBean) : View.OnClickListener {

    override fun onClick(view: View?) {
        val postcard = ARouter.getInstance().build("/ui/playlist")
        postcard.extras.putInt("activity_title", R.string.search)
        postcard.extras.putParcelable("play_list", musiclistbean)
        postcard.extras.putInt("img_type", 1)
        postcard.extras.putString("img_path", musiclistbean.thumbnail)
        // The extras have to be filled before navigation(), because they travel with the postcard.
        postcard.navigation()
    }
}
