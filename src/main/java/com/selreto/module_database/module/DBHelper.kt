/*
 * A singleton entry point to the app database, exposing one DAO per table and wrapping each read
 * or write in a small method. Every DAO is fetched from AppBase.getInstance when the object is
 * first touched and is nullable, so almost every method degrades to a no-op, null, 0 or false when
 * the database instance is missing. Most methods are suspend and switch to Dispatchers.IO; the few
 * LiveData getters without suspend run on the caller's thread. Writes convert incoming model beans
 * with the infix convertBy before inserting, and several writes check for an existing row first.
 */
package com.selreto.module_database.module

import androidx.lifecycle.LiveData
import com.selreto.module_database.module.FavoriteRadio.FavoriteRadioBean
import com.selreto.module_database.module.FavoriteRadio.FavoriteRadioDao
import com.selreto.module_database.module.FavoriteSinger.FavoriteSingerBean
import com.selreto.module_database.module.FavoriteSinger.FavoriteSingerDao
import com.selreto.module_database.module.MovieHistory.MovieHisBean
import com.selreto.module_database.module.MovieHistory.MovieHistoryDao
import com.selreto.module_database.module.MovieHistory.MovieSearchHisBean
import com.selreto.module_database.module.MovieHistory.MovieSearchHisDao
import com.selreto.module_database.module.PlayHistory.PlayHisBean
import com.selreto.module_database.module.PlayHistory.PlayHistoryDao
import com.selreto.module_database.module.SearchHistory.SearchDao
import com.selreto.module_database.module.SearchHistory.SearchHisBean
import com.selreto.module_database.module.favoriteVideo.FavoriteVideoBean
import com.selreto.module_database.module.favoriteVideo.FavoriteVideoDao
import com.selreto.module_database.module.folder.FolderBean
import com.selreto.module_database.module.folder.FolderDao
import com.selreto.module_database.module.folder.FolderItemBean
import com.selreto.module_database.module.folder.FolderItemDao
import com.selreto.module_database.module.module.MovieBean
import com.selreto.module_database.module.module.MusicBean
import com.selreto.module_database.module.module.SingerBean
import com.selreto.module_database.module.module.VideoDetailBean
import com.selreto.supermusic.utils.ImageUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object DBHelper {

    /**
     * These initializers run once, on first access to DBHelper, so ImageUtil.getContext() must
     * already return a usable context by then; a null AppBase instance leaves the DAO null for the
     * whole process.
     */
    val folderDao: FolderDao? = AppBase.getInstance(ImageUtil.getContext())?.foldDao()
    val folderItemDao: FolderItemDao? = AppBase.getInstance(ImageUtil.getContext())?.foldItemDao()
    val searchHisDao: SearchDao? = AppBase.getInstance(ImageUtil.getContext())?.searchDao()
    val playHistoryDao: PlayHistoryDao? = AppBase.getInstance(ImageUtil.getContext())?.playHistoryDao()
    val favoriteSingerDao: FavoriteSingerDao? = AppBase.getInstance(ImageUtil.getContext())?.favoriteSingerDao()
    val favoriteRadioDao: FavoriteRadioDao? = AppBase.getInstance(ImageUtil.getContext())?.favoriteRadioDao()
    val movieHistoryDao: MovieHistoryDao? = AppBase.getInstance(ImageUtil.getContext())?.movieHistoryDao()
    val favoriteVideoDao: FavoriteVideoDao? = AppBase.getInstance(ImageUtil.getContext())?.favoriteVideoDao()
    val movieSearchHistoryDao: MovieSearchHisDao? = AppBase.getInstance(ImageUtil.getContext())?.movieSearchHistoryDao()


    /**
     * Copies MusicBean fields into a new FolderItemBean, using the current epoch milliseconds as a
     * string for the third field. No duplicate check is made before addToFolder, unlike
     * addMusicToPlaylist.
     */
    suspend fun addMusicToFav(bean: MusicBean) = withContext(Dispatchers.IO) {
        val itemBean = FolderItemBean(
            bean.mTitle,
            bean.mThumbnails,
            System.currentTimeMillis().toString(),
            "",
            "",
            "",
            bean.mViewCount,
            bean.mChannelTitle,
            bean.mPlaylistId,
            1,
            bean.mVideoId,
            bean.mDuration,
            bean.mLastPlayTime,
            bean.mCurrentRanks,
            bean.mPreviousRanks,
            bean.mPeriodsOnChart
        )
        folderItemDao?.addToFolder(itemBean)
    }

    /**
     * The !! throws NullPointerException if folderItemDao is null, rather than silently doing
     * nothing like the other methods. The check uses bean.id, but item is inserted unchanged, so
     * the caller must already have set its folder fields to match bean.
     */
    suspend fun addMusicToPlaylist(bean: FolderBean, item: FolderItemBean): Unit = withContext(Dispatchers.IO) {
        // only add the item when it is not yet in this folder
        val count = folderItemDao?.isRepeat(item.mVideoId, bean.id)!!
        if (count == 0) folderItemDao?.addToFolder(item)
    }

    suspend fun createFolder(bean: FolderBean): Unit = withContext(Dispatchers.IO) {
        // A null folderDao makes the comparison null == 0, which is false, so no folder is
        // created. Any nonzero count also skips the insert.
        if (folderDao?.isRepeated(bean.folder_name) == 0) folderDao?.createFolder(bean)
    }

    suspend fun deleteAllFavoriteSinger(): Unit = withContext(Dispatchers.IO) {
        favoriteSingerDao?.deleteAll()
    }

    suspend fun deleteAllMovieSearchHis(): Unit = withContext(Dispatchers.IO) {
        movieSearchHistoryDao?.deleteAll()
    }

    suspend fun deleteAllMusic(bean: MusicBean): Unit = withContext(Dispatchers.IO) {
        // Only the video id is passed, with no folder id, in contrast to deleteMusicFromPlaylist,
        // which also passes parentId.
        folderItemDao?.deleteAllMusic(bean.mVideoId)
    }

    suspend fun deleteAllPlayHistory(type: Int): Unit = withContext(Dispatchers.IO) {
        // The type value selects which history category is cleared and uses the same numbering
        // that insertPLayHistory stores.
        playHistoryDao?.deleteAll(type)
    }

    suspend fun deleteAllSearchHis(): Unit = withContext(Dispatchers.IO) {
        searchHisDao?.deleteAll()
    }

    suspend fun deleteCollectVideoById(videoId: String): Unit = withContext(Dispatchers.IO) {
        favoriteVideoDao?.deleteByID(videoId)
    }

    suspend fun deleteFavoriteRadio(stationId: String): Unit = withContext(Dispatchers.IO) {
        favoriteRadioDao?.deleteFavoriteRadioByID(stationId)
    }

    suspend fun deleteFavoriteSingerByName(channelId: String): Unit = withContext(Dispatchers.IO) {
        favoriteSingerDao?.deleteFavoriteSingerByName(channelId)
    }

    suspend fun deleteFolder(list: List<Int>): Unit = withContext(Dispatchers.IO) {
        // The list holds folder ids; an empty list is passed straight to the DAO.
        folderDao?.deleteFolder(list)
    }

    suspend fun deleteMovieHistoryByTitle(title: String): Unit = withContext(Dispatchers.IO) {
        movieHistoryDao?.deleteMovieByTitle(title)
    }

    suspend fun deleteMusicFromPlaylist(bean: MusicBean, parentId: Int): Unit = withContext(Dispatchers.IO) {
        folderItemDao?.deleteMusic(bean.mVideoId, parentId)
    }

    suspend fun deletePlayHistoryById(id: String): Unit = withContext(Dispatchers.IO) {
        playHistoryDao?.deleteVideoById(id)
    }

    suspend fun deletePlaylist(folderName: String): Unit = withContext(Dispatchers.IO) {
        // The folder name is what is passed to deleteFolderByPlayID.
        folderDao?.deleteFolderByPlayID(folderName)
    }

    /**
     * Non-suspend: the LiveData is returned directly on the calling thread, or null if
     * favoriteSingerDao is null.
     */
    fun getAllFavoriteSingerList(): LiveData<List<FavoriteSingerBean>>? {
        return favoriteSingerDao?.getAllFavoriteSinger()
    }

    /**
     * Only obtaining the LiveData happens on IO; the result is null whenever movieHistoryDao is
     * null.
     */
    suspend fun getAllMovieHistoryList(orderBy: Int): LiveData<List<MovieHisBean>>? = withContext(Dispatchers.IO) {
        movieHistoryDao?.getAllMovieHis(orderBy)
    }

    fun getAllMovieSearchHis(): LiveData<List<MovieSearchHisBean>>? {
        return movieSearchHistoryDao?.getAllSearchHis()
    }

    suspend fun getAllPlayHistoryList(id: Int): LiveData<List<PlayHisBean>>? = withContext(Dispatchers.IO) {
        playHistoryDao?.getAllPlayHis(id)
    }

    /**
     * Returns a plain list read on IO, not LiveData, so callers get a one-time snapshot.
     */
    suspend fun getAllSearchHis(): List<SearchHisBean>? = withContext(Dispatchers.IO) {
        searchHisDao?.getAllSearchHis()
    }

    suspend fun getFolderList(title: String): LiveData<List<FolderBean>>? = withContext(Dispatchers.IO) {
        folderDao?.getFolderList(title)
    }

    fun getPlaylistHistory(): LiveData<List<PlayHisBean>>? {
        // Same query as getAllPlayHistoryList(DBUtils.HISTORY_TYPE_MUSIC), but without switching
        // dispatcher.
        return playHistoryDao?.getAllPlayHis(DBUtils.HISTORY_TYPE_MUSIC)
    }

    /**
     * convertBy returns the bean it was called on, which lets the two conversions chain into one
     * insert.
     */
    suspend fun insertCollectVideo(detailBean: VideoDetailBean, video: MovieBean): Unit = withContext(Dispatchers.IO) {
        // The movie is applied first, then the detail.
        favoriteVideoDao?.insert(FavoriteVideoBean() convertBy video convertBy detailBean)
    }

    suspend fun insertFavoriteRadio(bean: MusicBean): Unit = withContext(Dispatchers.IO) {
        favoriteRadioDao?.insert(FavoriteRadioBean() convertBy bean)
    }

    suspend fun insertFavoriteSinger(bean: SingerBean): Unit = withContext(Dispatchers.IO) {
        favoriteSingerDao?.insert(FavoriteSingerBean() convertBy bean)
    }

    suspend fun insertMovieHistory(bean: MovieBean): Unit = withContext(Dispatchers.IO) {
        movieHistoryDao?.insert(MovieHisBean() convertBy bean)
    }

    suspend fun insertMovieSearchHis(hisBean: MovieSearchHisBean): Unit = withContext(Dispatchers.IO) {
        // Deleting rows with the same search text first means repeating a search leaves a single
        // row for that text rather than a duplicate.
        movieSearchHistoryDao?.deleteSearchHis(hisBean.movie_search_history)
        movieSearchHistoryDao?.insert(hisBean)
    }

    suspend fun insertPLayHistory(bean: MusicBean, type: Int): Unit = withContext(Dispatchers.IO) {
        // The history type is set through the constructor before the MusicBean fields are applied.
        playHistoryDao?.insert(PlayHisBean(type = type) convertBy bean)
    }

    suspend fun insertSearchHis(hisBean: SearchHisBean): Unit = withContext(Dispatchers.IO) {
        // Unlike insertMovieSearchHis, no earlier row is removed, so repeated searches can add
        // repeated rows.
        searchHisDao?.insert(hisBean)
    }

    /**
     * A null DAO becomes count 0 and therefore false; for example, isCollected returning 2 gives
     * true.
     */
    suspend fun isCollectVideo(videoId: String): Boolean = withContext(Dispatchers.IO) {
        (favoriteVideoDao?.isCollected(videoId) ?: 0) > 0
    }

    /**
     * Any positive title match counts as present; a null DAO gives false.
     */
    suspend fun movieInMovieHistory(title: String): Boolean = withContext(Dispatchers.IO) {
        (movieHistoryDao?.isRepeated(title) ?: 0) > 0
    }

    /**
     * Returns the raw count from playHistoryDao, not from the folder tables, and not a Boolean; 0
     * when the DAO is null.
     */
    suspend fun musicInPlaylist(musicBean: MusicBean): Int = withContext(Dispatchers.IO) {
        playHistoryDao?.isRepeated(musicBean.mVideoId) ?: 0
    }

    /**
     * HasSave is queried by video id alone, so a save in any folder makes this true.
     */
    suspend fun queryFavoriteMusic(videoId: String): Boolean = withContext(Dispatchers.IO) {
        (folderItemDao?.HasSave(videoId) ?: 0) > 0
    }

    /**
     * Returns the raw count from ifLiked, or 0 when folderDao is null.
     */
    suspend fun queryFavoritePlaylist(folder_name: String): Int = withContext(Dispatchers.IO) {
        folderDao?.ifLiked(folder_name) ?: 0
    }

    /**
     * Presence is judged by the size of the returned list; a null DAO or null list gives size 0
     * and so false.
     */
    suspend fun queryFavoriteRadio(stationId: String): Boolean = withContext(Dispatchers.IO) {
        (favoriteRadioDao?.queryFavoriteRadioByID(stationId)?.size ?: 0) > 0
    }

    /**
     * Same list-size test as queryFavoriteRadio, matched by name.
     */
    suspend fun queryFavoriteSingerByName(name: String): Boolean = withContext(Dispatchers.IO) {
        (favoriteSingerDao?.queryFavoriteSingerByName(name)?.size ?: 0) > 0
    }

}
