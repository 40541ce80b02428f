/*
 * Maps between database row beans and in-memory model beans, and looks up favorite singers by
 * name. Each convertBy copies a fixed set of fields from its argument into the receiver and
 * returns that same receiver, so a call like MusicBean() convertBy his both fills and yields the
 * object. Fields a function does not name keep whatever the receiver already held. Most type pairs
 * have a function for each direction.
 */
package com.selreto.module_database.module

import com.selreto.module_database.module.FavoriteRadio.FavoriteRadioBean
import com.selreto.module_database.module.FavoriteSinger.FavoriteSingerBean
import com.selreto.module_database.module.MovieHistory.MovieHisBean
import com.selreto.module_database.module.PlayHistory.PlayHisBean
import com.selreto.module_database.module.favoriteVideo.FavoriteVideoBean
import com.selreto.module_database.module.folder.FolderBean
import com.selreto.module_database.module.folder.FolderItemBean
import com.selreto.module_database.module.module.MovieBean
import com.selreto.module_database.module.module.MusicBean
import com.selreto.module_database.module.module.PlaylistBean
import com.selreto.module_database.module.module.SingerBean
import com.selreto.module_database.module.module.VideoDetailBean

/**
 * Scans the whole collection and matches names exactly, so the match is case-sensitive. It returns
 * at the first match, and an empty collection gives false.
 */
infix fun Collection<FavoriteSingerBean>.contain(name: String): Boolean {
    this.forEach {
        if (it.name == name) return true
    }
    return false
}

infix fun MusicBean.convertBy(playHis: PlayHisBean): MusicBean {
    mVideoId = playHis.video_id
    mTitle = playHis.title
    mChannelTitle = playHis.channeltitle
    mThumbnails = playHis.thumbnail
    mDuration = playHis.duration
    mViewCount = playHis.view_count
    return this
}

infix fun PlayHisBean.convertBy(musicBean: MusicBean): PlayHisBean {
    video_id = musicBean.mVideoId
    title = musicBean.mTitle
    thumbnail = musicBean.mThumbnails
    channeltitle = musicBean.mChannelTitle
    duration = musicBean.mDuration
    view_count = musicBean.mViewCount
    return this
}

infix fun MusicBean.convertBy(favoriteRadio: FavoriteRadioBean): MusicBean {
    mVideoId = favoriteRadio.video_id
    mTitle = favoriteRadio.title
    mChannelTitle = favoriteRadio.channeltitle
    mThumbnails = favoriteRadio.thumbnail
    mDuration = favoriteRadio.duration
    mViewCount = favoriteRadio.view_count
    return this
}

/**
 * uid is not copied. A fresh FavoriteRadioBean() convertBy music keeps uid 0, while an existing
 * bean keeps its own uid.
 */
infix fun FavoriteRadioBean.convertBy(musicBean: MusicBean): FavoriteRadioBean {
    video_id = musicBean.mVideoId
    title = musicBean.mTitle
    thumbnail = musicBean.mThumbnails
    channeltitle = musicBean.mChannelTitle
    duration = musicBean.mDuration
    view_count = musicBean.mViewCount
    return this
}

/**
 * isHot is always cleared, whatever the receiver held, so a singer rebuilt from favorites is never
 * marked hot.
 */
infix fun SingerBean.convertBy(favoriteSingerBean: FavoriteSingerBean): SingerBean {
    name = favoriteSingerBean.name
    thumbnail = favoriteSingerBean.thumbnail
    total_plays = favoriteSingerBean.total_plays
    total_plays = favoriteSingerBean.total_plays
    isHot = false
    return this
}

/**
 * No hot state is carried over. Converting back through the function above sets isHot to false.
 */
infix fun FavoriteSingerBean.convertBy(singerBean: SingerBean): FavoriteSingerBean {
    name = singerBean.name
    thumbnail = singerBean.thumbnail
    total_plays = singerBean.total_plays
    total_plays = singerBean.total_plays
    return this
}

/**
 * The two types name fields differently here: title maps to mTitle and thumbnail maps to
 * mThumbnails.
 */
infix fun MusicBean.convertBy(folderItemBean: FolderItemBean): MusicBean {
    mVideoId = folderItemBean.mVideoId
    mTitle = folderItemBean.title
    mChannelTitle = folderItemBean.mChannelTitle
    mThumbnails = folderItemBean.thumbnail
    mDuration = folderItemBean.duration
    mViewCount = folderItemBean.mViewCount
    return this
}

infix fun FolderItemBean.convertBy(musicBean: MusicBean): FolderItemBean {
    mVideoId = musicBean.mVideoId
    title = musicBean.mTitle
    mChannelTitle = musicBean.mChannelTitle
    thumbnail = musicBean.mThumbnails
    duration = musicBean.mDuration
    mViewCount = musicBean.mViewCount
    return this
}

/**
 * All six movie fields are copied one to one. The reverse below copies the same six fields, so a
 * history round trip keeps them unchanged.
 */
infix fun MovieBean.convertBy(movieHisBean: MovieHisBean): MovieBean {
    mTitle = movieHisBean.mTitle
    mThumbnails = movieHisBean.mThumbnails
    mMovieUrl = movieHisBean.mMovieUrl
    mStatus = movieHisBean.mStatus
    mEpisode = movieHisBean.mEpisode
    mType = movieHisBean.mType
    return this
}

infix fun MovieHisBean.convertBy(movieBean: MovieBean): MovieHisBean {
    mTitle = movieBean.mTitle
    mThumbnails = movieBean.mThumbnails
    mMovieUrl = movieBean.mMovieUrl
    mStatus = movieBean.mStatus
    mEpisode = movieBean.mEpisode
    mType = movieBean.mType
    return this
}

/**
 * Only postid and date come from the detail. Name, thumbnail and the movie fields are left as they
 * were, and the MovieBean overload below can fill them.
 */
infix fun FavoriteVideoBean.convertBy(videoDetailBean: VideoDetailBean): FavoriteVideoBean {
    postid = videoDetailBean.postid
    date = videoDetailBean.date
    return this
}

/**
 * The favorite's name becomes the movie title. The other fields have matching names on both sides.
 */
infix fun MovieBean.convertBy(favoriteVideoBean: FavoriteVideoBean): MovieBean {
    mTitle = favoriteVideoBean.name
    mThumbnails = favoriteVideoBean.thumbnail
    mMovieUrl = favoriteVideoBean.mMovieUrl
    mStatus = favoriteVideoBean.mStatus
    mEpisode = favoriteVideoBean.mEpisode
    mType = favoriteVideoBean.mType
    return this
}

infix fun FavoriteVideoBean.convertBy(movieBean: MovieBean): FavoriteVideoBean {
    name = movieBean.mTitle
    thumbnail = movieBean.mThumbnails
    mMovieUrl = movieBean.mMovieUrl
    mStatus = movieBean.mStatus
    mEpisode = movieBean.mEpisode
    mType = movieBean.mType
    return this
}

/**
 * A null folder thumbnail becomes an empty string, so the playlist thumbnail is never null after
 * this call. Title comes from folder_name.
 */
infix fun PlaylistBean.convertBy(folderBean: FolderBean): PlaylistBean {
    title = folderBean.folder_name
    playlistId = folderBean.playlistId
    thumbnail = folderBean.thumbnail ?: ""
    views = folderBean.views
    return this
}
