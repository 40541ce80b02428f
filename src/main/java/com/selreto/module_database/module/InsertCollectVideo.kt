/*
 * Builds a favorite-video record from a movie and then from its detail, and inserts it on the IO
 * dispatcher.
 */
package com.selreto.module_database.module

import com.selreto.module_database.module.favoriteVideo.FavoriteVideoBean
import com.selreto.module_database.module.module.MovieBean
import com.selreto.module_database.module.module.VideoDetailBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 视频收藏，把当前视频, 记录到收藏表中
 */
suspend fun insertCollectVideo(movieBean: MovieBean, videoDetailBean: VideoDetailBean) = withContext(Dispatchers.IO) {
    val bean = FavoriteVideoBean() convertBy movieBean
    // When favoriteVideoDao is null, the detail conversion is skipped, nothing is stored and the
    // call returns null.
    DBHelper.favoriteVideoDao?.insert(bean convertBy videoDetailBean)
}
