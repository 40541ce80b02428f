/*
 * Chooses the singer behind the favorite-singer notification and starts a search for that singer's
 * songs through NotiManager.searchFirstViewModel. That view model must be set before data arrives
 * here. With saved favorites, one is drawn at random. With none, the artist of the stored history
 * song is used instead.
 */
package com.selreto.module_ui.notification

import androidx.lifecycle.Observer

import com.selreto.module_database.module.FavoriteSinger.FavoriteSingerBean

import java.util.Random

/**
 * 当数据库保存了最喜欢的歌手才会获取歌手歌曲列表
 */
object  NotiFavoriteSingerObserver : Observer<Any> {
    override fun onChanged(t: Any?) {
        val list = t as List<FavoriteSingerBean>?
        if (list.isNullOrEmpty()){
            // If there is no history song either, no singer is set and no search starts.
            if (NotiManager.historyMusicBean!=null) {
                val historyBean = NotiManager.historyMusicBean!!
                    // That artist is then the singer whose page the notification opens.
                    NotiManager.favoriteSingerBean = FavoriteSingerBean(name = historyBean.mChannelTitle)
                    NotiManager.searchFirstViewModel!!.getSearchListFirst(historyBean.mChannelTitle)
            }

        }else{
            NotiManager.favoriteSingerBean = FavoriteSingerBean()
            val ran = Random()
            val index = ran.nextInt(list.size)
            NotiManager.favoriteSingerBean= list[index]
            // Searches by the chosen singer's name. For 3 saved singers, the index is 0, 1 or 2.
            NotiManager.searchFirstViewModel!!.getSearchListFirst(NotiManager.favoriteSingerBean.name)
        }
    }
}
