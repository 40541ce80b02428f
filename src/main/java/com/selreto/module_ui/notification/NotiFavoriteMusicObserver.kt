/*
 * Takes a Resource holding a song list and stores one random song in
 * NotiManager.favoriteMusicBean. That song feeds the TYPE_FAVORITE_SINGER_SONGS notification and
 * decides whether the singer extra is attached.
 */
package com.selreto.module_ui.notification

import androidx.lifecycle.Observer

import com.selreto.module_database.module.module.MusicBean
import com.sunexample.demoforandroidxandkotlin.jetapck.common.Resource

import java.util.Random

/**
 * 获取到歌曲列表后，随机选取一首
 */

object NotiFavoriteMusicObserver : Observer<Any> {
    override fun onChanged(t: Any?) {
        val source = t as Resource<*>?
        if (source!=null) {
            val list = source.data as List<MusicBean>?
            if (list.isNullOrEmpty()) {

            } else {
                // The blank bean is replaced three lines below. A null or empty list skips this
                // block and keeps the previous song.
                NotiManager.favoriteMusicBean = MusicBean()
                val ran = Random()
                val index = ran.nextInt(list.size)
                NotiManager.favoriteMusicBean = list[index]
            }
        }
    }
}
