/*
 * Observes one String filter value on the movie filter screen, and the branch picks the request
 * field it writes: 0 formality, 1 sort, 2 release, 3 category. Each change resets the page to 1,
 * shows the progress bar and fetches movies with the shared requestBean, so the other filters keep
 * their values.
 */
package com.selreto.module_ui.movies.filter

import androidx.lifecycle.Observer

class MovieFilterChangeObserver(private val branch: Int, private val activity: MovieFilterActivity): Observer<String> {

    override fun onChanged(type: String) {
        when(branch) {
            0 -> {
                activity.requestBean.formality = type
                activity.requestBean.page = 1
                activity.setProgressBarVisible(true)
                activity.viewmodel.getMovies(activity.requestBean)
            }
            1 -> {
                activity.requestBean.sort = type
                activity.requestBean.page = 1
                activity.setProgressBarVisible(true)
                activity.viewmodel.getMovies(activity.requestBean)
            }
            2 -> {
                activity.requestBean.release = type
                activity.requestBean.page = 1
                activity.setProgressBarVisible(true)
                activity.viewmodel.getMovies(activity.requestBean)
            }
            3 -> {
                activity.requestBean.category = type
                activity.requestBean.page = 1
                activity.setProgressBarVisible(true)
                activity.viewmodel.getMovies(activity.requestBean)
            }
        }
    }
}
