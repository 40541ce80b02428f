/*
 * Picks one random play-history entry and stores it, converted to a MusicBean, as
 * NotiManager.historyMusicBean. That song feeds TYPE_HISTORY_SONGS and the fallback singer name in
 * NotiFavoriteSingerObserver.
 */
package com.selreto.module_ui.notification

import androidx.lifecycle.Observer

import com.selreto.module_database.module.PlayHistory.PlayHisBean
import com.selreto.module_database.module.convertBy
import com.selreto.module_database.module.module.MusicBean

import java.util.Random

/**
 * 当数据库保存了播放记录之后才会获取随机获取播放记录
 */
object NotiHistoryObserver : Observer<Any> {
    override fun onChanged(t: Any?) {
        val list = t as List<PlayHisBean>?
        if (list.isNullOrEmpty()){
        }else{
            NotiManager.historyMusicBean = MusicBean()
            val ran = Random()
            val index = ran.nextInt(list.size)
            // A fresh bean was just assigned, so convertBy always runs here with the chosen entry.
            // A null or empty list keeps the earlier pick.
            NotiManager.historyMusicBean = if (NotiManager.historyMusicBean!=null){
                NotiManager.historyMusicBean?.convertBy(list[index])
            }else{
                null
            }
        }
    }
}
