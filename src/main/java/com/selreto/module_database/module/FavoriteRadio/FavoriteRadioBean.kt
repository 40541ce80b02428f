/*
 * Row bean for one favorite radio entry: the video's id, title, thumbnail, channel title, duration
 * and view count as strings, plus an integer uid.
 */
package com.selreto.module_database.module.FavoriteRadio

data class FavoriteRadioBean(
    var video_id: String = "",
    var title: String = "",
    var thumbnail: String = "",
    var channeltitle: String = "",
    var duration: String = "",
    var view_count: String = "",
    var uid: Int = 0
)
