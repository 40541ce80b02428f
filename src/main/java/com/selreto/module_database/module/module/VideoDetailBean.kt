package com.selreto.module_database.module.module

/**
 * A movie's detail page: its texts, and per episode the watch page, the playable link and the share link.
 */
data class VideoDetailBean(
        var title: String = "",
        var coverImage: String = "",
        var watchList: List<String> = listOf(),
        var epList: MutableList<String>? = null,
        var epNameList: List<String>? = null,
        var shareLinkList: MutableList<String>? = null,
        var voteCount: String = "",
        var voteNumber: String = "",
        var year: String = "",
        var villain: String = "",
        var hero: String = "",
        var type: String? = null,
        var director: String = "",
        var description: String = "",
        var postid: String = "",
        var date: String = "",
        var path: String = ""
)
