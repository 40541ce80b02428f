/*
 * Converts database play-history rows into MusicBean objects for the list adapters, one for one
 * and in the same order.
 */
package com.selreto.module_ui.me.history

import androidx.arch.core.util.Function
import com.selreto.module_database.module.PlayHistory.PlayHisBean
import com.selreto.module_database.module.convertBy
import com.selreto.module_database.module.module.MusicBean

object PlayHistoryToMusicMapper : Function<List<PlayHisBean>, List<MusicBean>> {
    override fun apply(input: List<PlayHisBean>): List<MusicBean> {
        // Presized to the input. An empty input yields an empty list, never null.
        val list = ArrayList<MusicBean>(input.size)
        for (s in input) list.add(MusicBean().convertBy(s))
        return list
    }
}
