/*
 * Backs the AppBase database with a Room implementation over nine tables of folders, folder items,
 * search and play histories, favorites and movie records. createOpenHelper wraps a RoomOpenHelper
 * delegate that does three jobs: it creates every table on a fresh database, compares each table's
 * live shape with an expected description after a migration, and stores the opened database before
 * change tracking starts. createInvalidationTracker lists the same nine tables so observers hear
 * about writes to them. clearAllTables empties them in one transaction. Each DAO getter builds its
 * implementation on first call and returns that shared instance afterwards.
 */
package com.selreto.module_database.module;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.selreto.module_database.module.FavoriteRadio.FavoriteRadioDao;
import com.selreto.module_database.module.FavoriteRadio.FavoriteRadioDao_Impl;
import com.selreto.module_database.module.FavoriteSinger.FavoriteSingerDao;
import com.selreto.module_database.module.FavoriteSinger.FavoriteSingerDao_Impl;
import com.selreto.module_database.module.MovieHistory.MovieHistoryDao;
import com.selreto.module_database.module.MovieHistory.MovieHistoryDao_Impl;
import com.selreto.module_database.module.MovieHistory.MovieSearchHisDao;
import com.selreto.module_database.module.MovieHistory.MovieSearchHisDao_Impl;
import com.selreto.module_database.module.PlayHistory.PlayHistoryDao;
import com.selreto.module_database.module.PlayHistory.PlayHistoryDao_Impl;
import com.selreto.module_database.module.SearchHistory.SearchDao;
import com.selreto.module_database.module.SearchHistory.SearchDao_Impl;
import com.selreto.module_database.module.favoriteVideo.FavoriteVideoDao;
import com.selreto.module_database.module.favoriteVideo.FavoriteVideoDao_Impl;
import com.selreto.module_database.module.folder.FolderDao;
import com.selreto.module_database.module.folder.FolderDao_Impl;
import com.selreto.module_database.module.folder.FolderItemDao;
import com.selreto.module_database.module.folder.FolderItemDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppBase_Impl extends AppBase {
  /**
   * Cached DAO instances, null until the matching getter first runs; volatile so a thread that
   * reads a non-null reference outside the lock also sees the fully constructed object.
   */
  private volatile FolderDao _folderDao;

  private volatile FolderItemDao _folderItemDao;

  private volatile SearchDao _searchDao;

  private volatile PlayHistoryDao _playHistoryDao;

  private volatile FavoriteSingerDao _favoriteSingerDao;

  private volatile FavoriteRadioDao _favoriteRadioDao;

  private volatile MovieHistoryDao _movieHistoryDao;

  private volatile MovieSearchHisDao _movieSearchHisDao;

  private volatile FavoriteVideoDao _favoriteVideoDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) declares schema version 1, which RoomOpenHelper compares with the stored version
    // to choose between create, migrate and plain open. The first string after the delegate equals
    // the identity_hash that createAllTables writes into room_master_table; on open RoomOpenHelper
    // rejects a database whose stored hash matches neither string passed here, so both must change
    // together with the schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The columns without NOT NULL here are thumbnail, t_type, t_path, count_local and
        // count_net, and they are exactly the ones marked false in validateMigration; the two
        // lists must stay in step or a migrated database fails validation. IF NOT EXISTS makes a
        // rerun on an existing table a no-op.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FOLDER` (`f_name` TEXT NOT NULL, `f_type` TEXT NOT NULL, `thumbnail` TEXT, `t_type` INTEGER, `t_path` TEXT, `count_local` TEXT, `count_net` TEXT, `views` TEXT NOT NULL, `date` TEXT NOT NULL, `play_list_id` TEXT NOT NULL, `net_type` TEXT NOT NULL, `net_type_id` TEXT NOT NULL, `net_type_category` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // folder_id is a plain NOT NULL INTEGER with no foreign key or index declared, which
        // matches the empty sets validateMigration expects for this table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FOLDER_ITEM` (`title` TEXT NOT NULL, `thumbnail` TEXT NOT NULL, `mData` TEXT NOT NULL, `type` TEXT NOT NULL, `type_id` TEXT NOT NULL, `type_category` TEXT NOT NULL, `mViewCount` TEXT NOT NULL, `mChannelTitle` TEXT NOT NULL, `playlistId` TEXT NOT NULL, `folder_id` INTEGER NOT NULL, `mVideoId` TEXT NOT NULL, `duration` TEXT NOT NULL, `mLastPlayTime` TEXT NOT NULL, `mCurrentRanks` TEXT NOT NULL, `mPreviousRanks` TEXT NOT NULL, `mPeriodsOnChart` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // AUTOINCREMENT on uid keeps SQLite from reusing the key of a deleted row, so each new row
        // gets a larger uid than any used before in this table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Search_History` (`search_history` TEXT NOT NULL, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Play_History` (`video_id` TEXT NOT NULL, `title` TEXT NOT NULL, `thumbnail` TEXT NOT NULL, `channeltitle` TEXT NOT NULL, `duration` TEXT NOT NULL, `view_count` TEXT NOT NULL, `type` INTEGER NOT NULL, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Favorite_Singer` (`name` TEXT NOT NULL, `thumbnail` TEXT NOT NULL, `total_plays` TEXT NOT NULL, `top_song` TEXT NOT NULL, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Favorite_Radio` (`video_id` TEXT NOT NULL, `title` TEXT NOT NULL, `thumbnail` TEXT NOT NULL, `channeltitle` TEXT NOT NULL, `duration` TEXT NOT NULL, `view_count` TEXT NOT NULL, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Movie_History` (`mTitle` TEXT NOT NULL, `mThumbnails` TEXT NOT NULL, `mMovieUrl` TEXT NOT NULL, `mStatus` TEXT NOT NULL, `mEpisode` TEXT NOT NULL, `mType` INTEGER NOT NULL, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Movie_Search_History` (`movie_search_history` TEXT NOT NULL, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Favorite_Video` (`name` TEXT NOT NULL, `thumbnail` TEXT NOT NULL, `date` TEXT NOT NULL, `postid` TEXT NOT NULL, `mMovieUrl` TEXT NOT NULL, `mStatus` TEXT NOT NULL, `mEpisode` TEXT NOT NULL, `mType` INTEGER NOT NULL, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // room_master_table is not listed in dropAllTables, clearAllTables or the invalidation
        // tracker, so it survives a destructive rebuild and is never emptied by a clear.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under the fixed id, so running creation again
        // overwrites the stored hash instead of adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"09fbf3dc6ee88f82c488655a1e951940\")");
      }

      // RoomOpenHelper calls this before createAllTables when no migration path exists and
      // destructive fallback is enabled. No foreign keys are declared anywhere, so the drop order
      // does not matter.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `FOLDER`");
        _db.execSQL("DROP TABLE IF EXISTS `FOLDER_ITEM`");
        _db.execSQL("DROP TABLE IF EXISTS `Search_History`");
        _db.execSQL("DROP TABLE IF EXISTS `Play_History`");
        _db.execSQL("DROP TABLE IF EXISTS `Favorite_Singer`");
        _db.execSQL("DROP TABLE IF EXISTS `Favorite_Radio`");
        _db.execSQL("DROP TABLE IF EXISTS `Movie_History`");
        _db.execSQL("DROP TABLE IF EXISTS `Movie_Search_History`");
        _db.execSQL("DROP TABLE IF EXISTS `Favorite_Video`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds the callbacks added on the database builder and can be null when none
        // were added. They run in the order they were added, after the tables already exist.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the handle first so RoomDatabase has it before the tracker is set up. User onOpen
        // callbacks run last, so they see a database whose change tracking is already in place.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after migrations. For each table it builds the expected TableInfo, reads the live one
      // with TableInfo.read, and throws IllegalStateException at the first mismatch; the message
      // names the table and its entity class and prints both descriptions.
      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        // The capacity argument equals the column count, 14 here. Column arguments are name,
        // declared type, not-null flag and primary-key position, where 0 means not in the key and
        // 1 means the first key column.
        final HashMap<String, TableInfo.Column> _columnsFOLDER = new HashMap<String, TableInfo.Column>(14);
        _columnsFOLDER.put("f_name", new TableInfo.Column("f_name", "TEXT", true, 0));
        _columnsFOLDER.put("f_type", new TableInfo.Column("f_type", "TEXT", true, 0));
        _columnsFOLDER.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0));
        // false because the CREATE statement gives t_type no NOT NULL. A migration that added this
        // column as INTEGER NOT NULL would yield true on the live side and fail the comparison
        // below.
        _columnsFOLDER.put("t_type", new TableInfo.Column("t_type", "INTEGER", false, 0));
        _columnsFOLDER.put("t_path", new TableInfo.Column("t_path", "TEXT", false, 0));
        _columnsFOLDER.put("count_local", new TableInfo.Column("count_local", "TEXT", false, 0));
        _columnsFOLDER.put("count_net", new TableInfo.Column("count_net", "TEXT", false, 0));
        _columnsFOLDER.put("views", new TableInfo.Column("views", "TEXT", true, 0));
        _columnsFOLDER.put("date", new TableInfo.Column("date", "TEXT", true, 0));
        _columnsFOLDER.put("play_list_id", new TableInfo.Column("play_list_id", "TEXT", true, 0));
        _columnsFOLDER.put("net_type", new TableInfo.Column("net_type", "TEXT", true, 0));
        _columnsFOLDER.put("net_type_id", new TableInfo.Column("net_type_id", "TEXT", true, 0));
        _columnsFOLDER.put("net_type_category", new TableInfo.Column("net_type_category", "TEXT", true, 0));
        // id is the single key column, so its position is 1; every other column here uses 0.
        _columnsFOLDER.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        // Empty sets mean the live table must also have no foreign keys and no indices; adding an
        // index in a migration without listing it here makes validation throw.
        final HashSet<TableInfo.ForeignKey> _foreignKeysFOLDER = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFOLDER = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFOLDER = new TableInfo("FOLDER", _columnsFOLDER, _foreignKeysFOLDER, _indicesFOLDER);
        final TableInfo _existingFOLDER = TableInfo.read(_db, "FOLDER");
        // TableInfo.equals compares the table name, columns, foreign keys and indices. For
        // example, a migration that left thumbnail NOT NULL in FOLDER gives notNull true on the
        // live side against false here, and control lands in the throw.
        if (! _infoFOLDER.equals(_existingFOLDER)) {
          throw new IllegalStateException("Migration didn't properly handle FOLDER(com.selreto.module_database.module.folder.FolderBean).\n"
                  + " Expected:\n" + _infoFOLDER + "\n"
                  + " Found:\n" + _existingFOLDER);
        }
        // 17 entries. Every FOLDER_ITEM column is NOT NULL, so all flags are true, and only id
        // sits in the key.
        final HashMap<String, TableInfo.Column> _columnsFOLDERITEM = new HashMap<String, TableInfo.Column>(17);
        _columnsFOLDERITEM.put("title", new TableInfo.Column("title", "TEXT", true, 0));
        _columnsFOLDERITEM.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", true, 0));
        _columnsFOLDERITEM.put("mData", new TableInfo.Column("mData", "TEXT", true, 0));
        _columnsFOLDERITEM.put("type", new TableInfo.Column("type", "TEXT", true, 0));
        _columnsFOLDERITEM.put("type_id", new TableInfo.Column("type_id", "TEXT", true, 0));
        _columnsFOLDERITEM.put("type_category", new TableInfo.Column("type_category", "TEXT", true, 0));
        _columnsFOLDERITEM.put("mViewCount", new TableInfo.Column("mViewCount", "TEXT", true, 0));
        _columnsFOLDERITEM.put("mChannelTitle", new TableInfo.Column("mChannelTitle", "TEXT", true, 0));
        _columnsFOLDERITEM.put("playlistId", new TableInfo.Column("playlistId", "TEXT", true, 0));
        _columnsFOLDERITEM.put("folder_id", new TableInfo.Column("folder_id", "INTEGER", true, 0));
        _columnsFOLDERITEM.put("mVideoId", new TableInfo.Column("mVideoId", "TEXT", true, 0));
        _columnsFOLDERITEM.put("duration", new TableInfo.Column("duration", "TEXT", true, 0));
        _columnsFOLDERITEM.put("mLastPlayTime", new TableInfo.Column("mLastPlayTime", "TEXT", true, 0));
        _columnsFOLDERITEM.put("mCurrentRanks", new TableInfo.Column("mCurrentRanks", "TEXT", true, 0));
        _columnsFOLDERITEM.put("mPreviousRanks", new TableInfo.Column("mPreviousRanks", "TEXT", true, 0));
        _columnsFOLDERITEM.put("mPeriodsOnChart", new TableInfo.Column("mPeriodsOnChart", "TEXT", true, 0));
        _columnsFOLDERITEM.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFOLDERITEM = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFOLDERITEM = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFOLDERITEM = new TableInfo("FOLDER_ITEM", _columnsFOLDERITEM, _foreignKeysFOLDERITEM, _indicesFOLDERITEM);
        final TableInfo _existingFOLDERITEM = TableInfo.read(_db, "FOLDER_ITEM");
        if (! _infoFOLDERITEM.equals(_existingFOLDERITEM)) {
          throw new IllegalStateException("Migration didn't properly handle FOLDER_ITEM(com.selreto.module_database.module.folder.FolderItemBean).\n"
                  + " Expected:\n" + _infoFOLDERITEM + "\n"
                  + " Found:\n" + _existingFOLDERITEM);
        }
        // Two entries: the search_history text and the key uid.
        final HashMap<String, TableInfo.Column> _columnsSearchHistory = new HashMap<String, TableInfo.Column>(2);
        _columnsSearchHistory.put("search_history", new TableInfo.Column("search_history", "TEXT", true, 0));
        _columnsSearchHistory.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSearchHistory = new TableInfo("Search_History", _columnsSearchHistory, _foreignKeysSearchHistory, _indicesSearchHistory);
        final TableInfo _existingSearchHistory = TableInfo.read(_db, "Search_History");
        if (! _infoSearchHistory.equals(_existingSearchHistory)) {
          throw new IllegalStateException("Migration didn't properly handle Search_History(com.selreto.module_database.module.SearchHistory.SearchHisBean).\n"
                  + " Expected:\n" + _infoSearchHistory + "\n"
                  + " Found:\n" + _existingSearchHistory);
        }
        // type is the only INTEGER column besides uid. A migration that stored it as TEXT would
        // fail here because the declared type differs.
        final HashMap<String, TableInfo.Column> _columnsPlayHistory = new HashMap<String, TableInfo.Column>(8);
        _columnsPlayHistory.put("video_id", new TableInfo.Column("video_id", "TEXT", true, 0));
        _columnsPlayHistory.put("title", new TableInfo.Column("title", "TEXT", true, 0));
        _columnsPlayHistory.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", true, 0));
        _columnsPlayHistory.put("channeltitle", new TableInfo.Column("channeltitle", "TEXT", true, 0));
        _columnsPlayHistory.put("duration", new TableInfo.Column("duration", "TEXT", true, 0));
        _columnsPlayHistory.put("view_count", new TableInfo.Column("view_count", "TEXT", true, 0));
        _columnsPlayHistory.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsPlayHistory.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlayHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlayHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlayHistory = new TableInfo("Play_History", _columnsPlayHistory, _foreignKeysPlayHistory, _indicesPlayHistory);
        final TableInfo _existingPlayHistory = TableInfo.read(_db, "Play_History");
        if (! _infoPlayHistory.equals(_existingPlayHistory)) {
          throw new IllegalStateException("Migration didn't properly handle Play_History(com.selreto.module_database.module.PlayHistory.PlayHisBean).\n"
                  + " Expected:\n" + _infoPlayHistory + "\n"
                  + " Found:\n" + _existingPlayHistory);
        }
        // Five entries, all NOT NULL, with uid as the key.
        final HashMap<String, TableInfo.Column> _columnsFavoriteSinger = new HashMap<String, TableInfo.Column>(5);
        _columnsFavoriteSinger.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsFavoriteSinger.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", true, 0));
        _columnsFavoriteSinger.put("total_plays", new TableInfo.Column("total_plays", "TEXT", true, 0));
        _columnsFavoriteSinger.put("top_song", new TableInfo.Column("top_song", "TEXT", true, 0));
        _columnsFavoriteSinger.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavoriteSinger = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavoriteSinger = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavoriteSinger = new TableInfo("Favorite_Singer", _columnsFavoriteSinger, _foreignKeysFavoriteSinger, _indicesFavoriteSinger);
        final TableInfo _existingFavoriteSinger = TableInfo.read(_db, "Favorite_Singer");
        if (! _infoFavoriteSinger.equals(_existingFavoriteSinger)) {
          throw new IllegalStateException("Migration didn't properly handle Favorite_Singer(com.selreto.module_database.module.FavoriteSinger.FavoriteSingerBean).\n"
                  + " Expected:\n" + _infoFavoriteSinger + "\n"
                  + " Found:\n" + _existingFavoriteSinger);
        }
        // Same columns as Play_History minus type, which is why the count is 7 rather than 8.
        final HashMap<String, TableInfo.Column> _columnsFavoriteRadio = new HashMap<String, TableInfo.Column>(7);
        _columnsFavoriteRadio.put("video_id", new TableInfo.Column("video_id", "TEXT", true, 0));
        _columnsFavoriteRadio.put("title", new TableInfo.Column("title", "TEXT", true, 0));
        _columnsFavoriteRadio.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", true, 0));
        _columnsFavoriteRadio.put("channeltitle", new TableInfo.Column("channeltitle", "TEXT", true, 0));
        _columnsFavoriteRadio.put("duration", new TableInfo.Column("duration", "TEXT", true, 0));
        _columnsFavoriteRadio.put("view_count", new TableInfo.Column("view_count", "TEXT", true, 0));
        _columnsFavoriteRadio.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavoriteRadio = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavoriteRadio = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavoriteRadio = new TableInfo("Favorite_Radio", _columnsFavoriteRadio, _foreignKeysFavoriteRadio, _indicesFavoriteRadio);
        final TableInfo _existingFavoriteRadio = TableInfo.read(_db, "Favorite_Radio");
        if (! _infoFavoriteRadio.equals(_existingFavoriteRadio)) {
          throw new IllegalStateException("Migration didn't properly handle Favorite_Radio(com.selreto.module_database.module.FavoriteRadio.FavoriteRadioBean).\n"
                  + " Expected:\n" + _infoFavoriteRadio + "\n"
                  + " Found:\n" + _existingFavoriteRadio);
        }
        // Seven entries. mType is the one non-key INTEGER column, and the same set of mMovieUrl,
        // mStatus, mEpisode and mType columns reappears in Favorite_Video.
        final HashMap<String, TableInfo.Column> _columnsMovieHistory = new HashMap<String, TableInfo.Column>(7);
        _columnsMovieHistory.put("mTitle", new TableInfo.Column("mTitle", "TEXT", true, 0));
        _columnsMovieHistory.put("mThumbnails", new TableInfo.Column("mThumbnails", "TEXT", true, 0));
        _columnsMovieHistory.put("mMovieUrl", new TableInfo.Column("mMovieUrl", "TEXT", true, 0));
        _columnsMovieHistory.put("mStatus", new TableInfo.Column("mStatus", "TEXT", true, 0));
        _columnsMovieHistory.put("mEpisode", new TableInfo.Column("mEpisode", "TEXT", true, 0));
        _columnsMovieHistory.put("mType", new TableInfo.Column("mType", "INTEGER", true, 0));
        _columnsMovieHistory.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMovieHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMovieHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMovieHistory = new TableInfo("Movie_History", _columnsMovieHistory, _foreignKeysMovieHistory, _indicesMovieHistory);
        final TableInfo _existingMovieHistory = TableInfo.read(_db, "Movie_History");
        if (! _infoMovieHistory.equals(_existingMovieHistory)) {
          throw new IllegalStateException("Migration didn't properly handle Movie_History(com.selreto.module_database.module.MovieHistory.MovieHisBean).\n"
                  + " Expected:\n" + _infoMovieHistory + "\n"
                  + " Found:\n" + _existingMovieHistory);
        }
        // Same two-column layout as Search_History under a different table and column name; each
        // table is validated on its own.
        final HashMap<String, TableInfo.Column> _columnsMovieSearchHistory = new HashMap<String, TableInfo.Column>(2);
        _columnsMovieSearchHistory.put("movie_search_history", new TableInfo.Column("movie_search_history", "TEXT", true, 0));
        _columnsMovieSearchHistory.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMovieSearchHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMovieSearchHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMovieSearchHistory = new TableInfo("Movie_Search_History", _columnsMovieSearchHistory, _foreignKeysMovieSearchHistory, _indicesMovieSearchHistory);
        final TableInfo _existingMovieSearchHistory = TableInfo.read(_db, "Movie_Search_History");
        if (! _infoMovieSearchHistory.equals(_existingMovieSearchHistory)) {
          throw new IllegalStateException("Migration didn't properly handle Movie_Search_History(com.selreto.module_database.module.MovieHistory.MovieSearchHisBean).\n"
                  + " Expected:\n" + _infoMovieSearchHistory + "\n"
                  + " Found:\n" + _existingMovieSearchHistory);
        }
        // Nine entries. Every column is NOT NULL, and uid is the single key column.
        final HashMap<String, TableInfo.Column> _columnsFavoriteVideo = new HashMap<String, TableInfo.Column>(9);
        _columnsFavoriteVideo.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsFavoriteVideo.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", true, 0));
        _columnsFavoriteVideo.put("date", new TableInfo.Column("date", "TEXT", true, 0));
        _columnsFavoriteVideo.put("postid", new TableInfo.Column("postid", "TEXT", true, 0));
        _columnsFavoriteVideo.put("mMovieUrl", new TableInfo.Column("mMovieUrl", "TEXT", true, 0));
        _columnsFavoriteVideo.put("mStatus", new TableInfo.Column("mStatus", "TEXT", true, 0));
        _columnsFavoriteVideo.put("mEpisode", new TableInfo.Column("mEpisode", "TEXT", true, 0));
        _columnsFavoriteVideo.put("mType", new TableInfo.Column("mType", "INTEGER", true, 0));
        _columnsFavoriteVideo.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavoriteVideo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavoriteVideo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavoriteVideo = new TableInfo("Favorite_Video", _columnsFavoriteVideo, _foreignKeysFavoriteVideo, _indicesFavoriteVideo);
        final TableInfo _existingFavoriteVideo = TableInfo.read(_db, "Favorite_Video");
        if (! _infoFavoriteVideo.equals(_existingFavoriteVideo)) {
          throw new IllegalStateException("Migration didn't properly handle Favorite_Video(com.selreto.module_database.module.favoriteVideo.FavoriteVideoBean).\n"
                  + " Expected:\n" + _infoFavoriteVideo + "\n"
                  + " Found:\n" + _existingFavoriteVideo);
        }
      }
    }, "09fbf3dc6ee88f82c488655a1e951940", "697056736f6861fbe50df5d6d0e0ffed");
    // The helper configuration carries the app context, the database name from the builder
    // configuration, and the RoomOpenHelper callback, through which create, upgrade and open
    // events reach the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the configuration, so the database builder decides which SQLite
    // implementation backs the returned helper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables or views are declared, so both maps are empty. The listed table names
    // must match the CREATE statements exactly, because observers are notified by table name.
    HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "FOLDER","FOLDER_ITEM","Search_History","Play_History","Favorite_Singer","Favorite_Radio","Movie_History","Movie_Search_History","Favorite_Video");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless main-thread queries were allowed on the
    // builder, because the deletes, checkpoint and VACUUM below are blocking disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Uses RoomDatabase's transaction methods rather than _db directly, so the invalidation
      // tracker syncs its triggers first and learns of the cleared tables once the outermost
      // transaction ends.
      super.beginTransaction();
      // The nine deletes commit together or not at all. If one throws, setTransactionSuccessful is
      // skipped and endTransaction rolls back the deletes that already ran.
      _db.execSQL("DELETE FROM `FOLDER`");
      _db.execSQL("DELETE FROM `FOLDER_ITEM`");
      _db.execSQL("DELETE FROM `Search_History`");
      _db.execSQL("DELETE FROM `Play_History`");
      _db.execSQL("DELETE FROM `Favorite_Singer`");
      _db.execSQL("DELETE FROM `Favorite_Radio`");
      _db.execSQL("DELETE FROM `Movie_History`");
      _db.execSQL("DELETE FROM `Movie_Search_History`");
      _db.execSQL("DELETE FROM `Favorite_Video`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, so a full WAL checkpoint happens whether or not the deletes committed.
      // The cursor is closed at once because only the side effect of the query is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when the caller had an outer
      // transaction open and endTransaction above only closed a nested level.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public FolderDao foldDao() {
    // Double-checked lazy creation: the unlocked read serves every call after the first without
    // locking. The second null test inside synchronized(this) stops two threads that both saw null
    // from building two FolderDao_Impl objects.
    if (_folderDao != null) {
      return _folderDao;
    } else {
      // All getters lock on this same object, so the first calls to different DAO getters briefly
      // wait on each other; later calls never reach the lock.
      synchronized(this) {
        if(_folderDao == null) {
          _folderDao = new FolderDao_Impl(this);
        }
        // Returns the field as read under the lock, which holds either the instance this thread
        // just built or the one an earlier thread built.
        return _folderDao;
      }
    }
  }

  @Override
  public FolderItemDao foldItemDao() {
    // Same lazy pattern as foldDao; once built, the FolderItemDao_Impl is handed to every later
    // caller for the life of this database object.
    if (_folderItemDao != null) {
      return _folderItemDao;
    } else {
      synchronized(this) {
        if(_folderItemDao == null) {
          _folderItemDao = new FolderItemDao_Impl(this);
        }
        return _folderItemDao;
      }
    }
  }

  @Override
  public SearchDao searchDao() {
    // SearchDao_Impl is built on first demand with this database as its constructor argument, then
    // returned from the cached field.
    if (_searchDao != null) {
      return _searchDao;
    } else {
      synchronized(this) {
        if(_searchDao == null) {
          _searchDao = new SearchDao_Impl(this);
        }
        return _searchDao;
      }
    }
  }

  @Override
  public PlayHistoryDao playHistoryDao() {
    // Null only before the first call; after that this branch returns without synchronizing.
    if (_playHistoryDao != null) {
      return _playHistoryDao;
    } else {
      synchronized(this) {
        if(_playHistoryDao == null) {
          _playHistoryDao = new PlayHistoryDao_Impl(this);
        }
        return _playHistoryDao;
      }
    }
  }

  @Override
  public FavoriteSingerDao favoriteSingerDao() {
    // Follows the same check, lock, recheck order as the other getters; removing the inner check
    // would let concurrent first callers each create their own FavoriteSingerDao_Impl.
    if (_favoriteSingerDao != null) {
      return _favoriteSingerDao;
    } else {
      synchronized(this) {
        if(_favoriteSingerDao == null) {
          _favoriteSingerDao = new FavoriteSingerDao_Impl(this);
        }
        return _favoriteSingerDao;
      }
    }
  }

  @Override
  public FavoriteRadioDao favoriteRadioDao() {
    // Lazily creates the FavoriteRadioDao_Impl once and shares it afterward.
    if (_favoriteRadioDao != null) {
      return _favoriteRadioDao;
    } else {
      synchronized(this) {
        if(_favoriteRadioDao == null) {
          _favoriteRadioDao = new FavoriteRadioDao_Impl(this);
        }
        return _favoriteRadioDao;
      }
    }
  }

  @Override
  public MovieHistoryDao movieHistoryDao() {
    // Same double-checked creation; the volatile field makes the write inside the lock visible to
    // this unlocked read.
    if (_movieHistoryDao != null) {
      return _movieHistoryDao;
    } else {
      synchronized(this) {
        if(_movieHistoryDao == null) {
          _movieHistoryDao = new MovieHistoryDao_Impl(this);
        }
        return _movieHistoryDao;
      }
    }
  }

  @Override
  public MovieSearchHisDao movieSearchHistoryDao() {
    // The getter name differs from the field name, but the field it caches is _movieSearchHisDao,
    // built as MovieSearchHisDao_Impl.
    if (_movieSearchHisDao != null) {
      return _movieSearchHisDao;
    } else {
      synchronized(this) {
        if(_movieSearchHisDao == null) {
          _movieSearchHisDao = new MovieSearchHisDao_Impl(this);
        }
        return _movieSearchHisDao;
      }
    }
  }

  @Override
  public FavoriteVideoDao favoriteVideoDao() {
    // Lazily creates the FavoriteVideoDao_Impl on the first call and returns the cached instance
    // on every later one.
    if (_favoriteVideoDao != null) {
      return _favoriteVideoDao;
    } else {
      synchronized(this) {
        if(_favoriteVideoDao == null) {
          _favoriteVideoDao = new FavoriteVideoDao_Impl(this);
        }
        return _favoriteVideoDao;
      }
    }
  }
}
