/*
 * Bundles the video detail stream and its network state so both travel as one value.
 */
package com.selreto.module_player.videoplayer.api

import androidx.lifecycle.LiveData
import com.selreto.module_database.module.module.VideoDetailBean

data class VideoDetailResult(
    val movieDetail: LiveData<VideoDetailBean>,
    val netWorkStatus: LiveData<NetworkState>
)
