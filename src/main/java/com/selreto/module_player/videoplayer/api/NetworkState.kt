package com.selreto.module_player.videoplayer.api

/**
 * How the last detail request ended.
 */
enum class NetworkState {
    LOADED,
    FAILED
}
