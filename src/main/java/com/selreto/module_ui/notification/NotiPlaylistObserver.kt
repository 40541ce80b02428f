/*
 * When a playlist Resource arrives with a non-null PlaylistBean, asks
 * NotiManager.playlistViewModel to load that playlist's songs. A null Resource, bean or view model
 * does nothing.
 */
package com.selreto.module_ui.notification

import androidx.lifecycle.Observer

import com.selreto.module_database.module.module.PlaylistBean
import com.sunexample.demoforandroidxandkotlin.jetapck.common.Resource

/**
 * 播放列表请求成功之后，请求该播放列表的数据
 */
object NotiPlaylistObserver : Observer<Any> {
    override fun onChanged(t:Any?) {
        val source = t as Resource<*>?
        if (source != null) {
            val playlist = source.data as PlaylistBean?
            if (playlist == null) {
            } else {
                NotiManager.playlistViewModel?.getPlayList(playlist)
            }
        }
    }

}
