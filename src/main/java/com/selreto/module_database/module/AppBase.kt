/*
 * Defines the Room database "music_database", with nine entity tables and one DAO accessor per
 * table. Room generates the implementation of the abstract class and of each abstract DAO method.
 * Callers get the single shared instance through getInstance, which builds it once on first use
 * under a class lock. After that, every caller receives the same object, and each DAO comes from
 * it.
 */
package com.selreto.module_database.module

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.selreto.module_database.module.FavoriteRadio.FavoriteRadioDao
import com.selreto.module_database.module.FavoriteRadio.FavoriteRadioBean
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
import com.selreto.module_database.module.favoriteVideo.FavoriteVideoDao
import com.selreto.module_database.module.favoriteVideo.FavoriteVideoBean
import com.selreto.module_database.module.folder.FolderBean
import com.selreto.module_database.module.folder.FolderDao
import com.selreto.module_database.module.folder.FolderItemBean
import com.selreto.module_database.module.folder.FolderItemDao

/**
 * Any change to these entities needs a new version number. The builder registers no migrations, so
 * opening an older on-disk schema at a different version makes Room throw. With exportSchema
 * false, no schema file is written.
 */
@Database(
    entities =
    [PlayHisBean::class,
        SearchHisBean::class,
        FavoriteSingerBean::class,
        FolderBean::class,
        FolderItemBean::class,
        FavoriteRadioBean::class,
        FavoriteVideoBean::class,
        MovieHisBean::class,
        MovieSearchHisBean::class
    ],
    version = 16,
    exportSchema = false
)
abstract class AppBase : RoomDatabase() {
    abstract fun playHistoryDao(): PlayHistoryDao

    abstract fun searchDao(): SearchDao

    abstract fun favoriteSingerDao(): FavoriteSingerDao

    abstract fun foldDao(): FolderDao

    abstract fun foldItemDao(): FolderItemDao

    abstract fun favoriteRadioDao(): FavoriteRadioDao

    abstract fun favoriteVideoDao(): FavoriteVideoDao

    abstract fun movieHistoryDao(): MovieHistoryDao

    abstract fun movieSearchHistoryDao(): MovieSearchHisDao

    companion object {
        private var appDatabase: AppBase? = null
        /**
         * The application context is passed to Room so that the shared database never holds onto
         * the activity or view context it was called with.
         */
        fun getInstance(context: Context): AppBase {
            // The outer check skips the lock once the instance exists. The inner check stops a
            // second thread, which waited on the lock, from building another database.
            if (appDatabase == null) {
                synchronized(AppBase::class.java) {
                    if (appDatabase == null) {
                        appDatabase =
                            Room.databaseBuilder(context.applicationContext, AppBase::class.java, "music_database")
                                .build()
                    }
                }
            }
            // The value is non-null here because it was either set earlier or assigned inside the
            // block above.
            return appDatabase!!
        }

    }
}
