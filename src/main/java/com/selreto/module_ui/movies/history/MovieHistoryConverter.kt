/*
 * Maps history records to MovieBean items in the same order, creating one new MovieBean per record
 * with convertBy. The view model calls it on each database emission.
 */
package com.selreto.module_ui.movies.history

import androidx.arch.core.util.Function

import com.selreto.module_database.module.MovieHistory.MovieHisBean
import com.selreto.module_database.module.convertBy
import com.selreto.module_database.module.module.MovieBean

object MovieHistoryConverter : Function<List<MovieHisBean>, List<MovieBean>> {
    override fun apply(t: List<MovieHisBean>): List<MovieBean> {
        // The list is sized in advance because the output has exactly as many items as the input.
        val list = ArrayList<MovieBean>(t.size)
        t.forEach { item ->
            list.add(MovieBean().convertBy(item))
        }
        return list
    }
}
