/*
 * Turns database favourite-singer rows into SingerBean objects, one for each input row in the same
 * order, so it can serve as a LiveData map function.
 */
package com.selreto.module_ui.me.favoritesinger

import androidx.arch.core.util.Function
import com.selreto.module_database.module.FavoriteSinger.FavoriteSingerBean
import com.selreto.module_database.module.convertBy
import com.selreto.module_database.module.module.SingerBean

/**
 * 说明：喜欢的歌手的数据转换处理器
 */
object FavoriteSingerMapper : Function<List<FavoriteSingerBean>, List<SingerBean>>{

    /**
     * Null input throws because of !!. An empty list gives an empty result.
     */
    override fun apply(input: List<FavoriteSingerBean>?): List<SingerBean> {
        return arrayListOf<SingerBean>().also { list ->

            input!!.forEach {
                list.add(SingerBean().convertBy(it))
            }

        }
    }

}
