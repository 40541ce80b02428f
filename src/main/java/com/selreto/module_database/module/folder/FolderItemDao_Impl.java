/*
 * Stores folder items in the SQLite table FOLDER_ITEM through Room, and reads them back. Inserts
 * bind a FolderItemBean's 17 fields through an insertion adapter, and deletes reuse compiled
 * statements that are acquired and released around each call. Both writes run inside a transaction
 * on the RoomDatabase that is always ended in a finally block. getMusicListById returns LiveData
 * that is computed on Room's query executor and recomputed whenever FOLDER_ITEM changes. The two
 * count queries run on the caller's thread.
 */
package com.selreto.module_database.module.folder;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class FolderItemDao_Impl implements FolderItemDao {
  /**
   * Database that every statement, query and transaction here goes through.
   */
  private final RoomDatabase __db;

  /**
   * Builds the insert SQL once and fills it from a FolderItemBean on each insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfFolderItemBean;

  /**
   * Shared statement: acquire hands out one compiled statement, and it must be released in finally
   * so the next call can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteMusic;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllMusic;

  public FolderItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFolderItemBean = new EntityInsertionAdapter<FolderItemBean>(__db) {
      @Override
      public String createQuery() {
        // The column list, the 17 placeholders and the bind positions must stay in the same order.
        // INSERT OR ABORT makes a constraint conflict throw instead of silently replacing the row.
        // nullif(?, 0) turns an id of 0 into NULL, so a bean with id 0 inserts NULL into id while
        // a bean with id 5 inserts 5.
        return "INSERT OR ABORT INTO `FOLDER_ITEM`(`title`,`thumbnail`,`mData`,`type`,`type_id`,`type_category`,`mViewCount`,`mChannelTitle`,`playlistId`,`folder_id`,`mVideoId`,`duration`,`mLastPlayTime`,`mCurrentRanks`,`mPreviousRanks`,`mPeriodsOnChart`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FolderItemBean value) {
        if (value.getTitle() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTitle());
        }
        if (value.getThumbnail() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getThumbnail());
        }
        if (value.getMData() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMData());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        if (value.getType_id() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getType_id());
        }
        if (value.getType_category() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getType_category());
        }
        if (value.getMViewCount() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMViewCount());
        }
        if (value.getMChannelTitle() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMChannelTitle());
        }
        if (value.getPlaylistId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPlaylistId());
        }
        // folder_id is bound as a number with no null branch.
        stmt.bindLong(10, value.getFolder_id());
        if (value.getMVideoId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMVideoId());
        }
        if (value.getDuration() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDuration());
        }
        if (value.getMLastPlayTime() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMLastPlayTime());
        }
        if (value.getMCurrentRanks() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getMCurrentRanks());
        }
        if (value.getMPreviousRanks() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getMPreviousRanks());
        }
        if (value.getMPeriodsOnChart() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getMPeriodsOnChart());
        }
        // The 17th placeholder is the one wrapped in nullif, so an id of 0 is stored as NULL.
        stmt.bindLong(17, value.getId());
      }
    };
    this.__preparedStmtOfDeleteMusic = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes the video only from the given folder. Both the video id and the folder must
        // match.
        final String query = "delete from FOLDER_ITEM  WHERE mVideoId=? and folder_id=?";
        return query;
      }
    };
    this.__preparedStmtOfDeleteAllMusic = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes the video from every folder at once.
        final String query = "delete from FOLDER_ITEM where mVideoId=?";
        return query;
      }
    };
  }

  @Override
  public void addToFolder(final FolderItemBean folderItemBean) {
    // endTransaction in finally rolls back unless setTransactionSuccessful was reached. An aborted
    // insert therefore leaves nothing written, and the exception still reaches the caller.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFolderItemBean.insert(folderItemBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMusic(final String mVideoId, final int folderId) {
    // Acquired before the transaction opens, and released only after it has ended, so the
    // statement is never handed out while still in use.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMusic.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null id binds NULL, and "mVideoId = NULL" is never true in SQL. deleteMusic(null, 3)
      // therefore deletes nothing.
      if (mVideoId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, mVideoId);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, folderId);
      // Returns the number of deleted rows, which is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMusic.release(_stmt);
    }
  }

  @Override
  public void deleteAllMusic(final String mVideoId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllMusic.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // As in deleteMusic, a null id matches no rows.
      if (mVideoId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, mVideoId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllMusic.release(_stmt);
    }
  }

  @Override
  public LiveData<List<FolderItemBean>> getMusicListById(final int folderId) {
    final String _sql = "SELECT * FROM FOLDER_ITEM WHERE FOLDER_ID = ? order by mData desc";
    // The query is acquired and bound once and then reused by every recompute. It is released only
    // in finalize, not after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, folderId);
    // compute runs on the query executor, and getLiveData exposes the result to observers.
    return new ComputableLiveData<List<FolderItemBean>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<FolderItemBean> compute() {
        // The observer is created on the first compute only, so it is never registered twice. It
        // is added as a weak observer, and the strong reference in _observer ties its lifetime to
        // this object.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("FOLDER_ITEM") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Any change to FOLDER_ITEM marks the data stale, which runs compute again and
              // delivers a fresh list.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column indexes are looked up once per cursor instead of once per row.
          // getColumnIndexOrThrow throws if the table lacks a column.
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
          final int _cursorIndexOfMData = _cursor.getColumnIndexOrThrow("mData");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfTypeId = _cursor.getColumnIndexOrThrow("type_id");
          final int _cursorIndexOfTypeCategory = _cursor.getColumnIndexOrThrow("type_category");
          final int _cursorIndexOfMViewCount = _cursor.getColumnIndexOrThrow("mViewCount");
          final int _cursorIndexOfMChannelTitle = _cursor.getColumnIndexOrThrow("mChannelTitle");
          final int _cursorIndexOfPlaylistId = _cursor.getColumnIndexOrThrow("playlistId");
          final int _cursorIndexOfFolderId = _cursor.getColumnIndexOrThrow("folder_id");
          final int _cursorIndexOfMVideoId = _cursor.getColumnIndexOrThrow("mVideoId");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final int _cursorIndexOfMLastPlayTime = _cursor.getColumnIndexOrThrow("mLastPlayTime");
          final int _cursorIndexOfMCurrentRanks = _cursor.getColumnIndexOrThrow("mCurrentRanks");
          final int _cursorIndexOfMPreviousRanks = _cursor.getColumnIndexOrThrow("mPreviousRanks");
          final int _cursorIndexOfMPeriodsOnChart = _cursor.getColumnIndexOrThrow("mPeriodsOnChart");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          // Capacity is preset to the row count to avoid regrowing the list.
          final List<FolderItemBean> _result = new ArrayList<FolderItemBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FolderItemBean _item;
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpThumbnail;
            _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
            final String _tmpMData;
            _tmpMData = _cursor.getString(_cursorIndexOfMData);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpType_id;
            _tmpType_id = _cursor.getString(_cursorIndexOfTypeId);
            final String _tmpType_category;
            _tmpType_category = _cursor.getString(_cursorIndexOfTypeCategory);
            final String _tmpMViewCount;
            _tmpMViewCount = _cursor.getString(_cursorIndexOfMViewCount);
            final String _tmpMChannelTitle;
            _tmpMChannelTitle = _cursor.getString(_cursorIndexOfMChannelTitle);
            final String _tmpPlaylistId;
            _tmpPlaylistId = _cursor.getString(_cursorIndexOfPlaylistId);
            final int _tmpFolder_id;
            // folder_id and id are read as ints, matching the bindLong writes in the adapter.
            _tmpFolder_id = _cursor.getInt(_cursorIndexOfFolderId);
            final String _tmpMVideoId;
            _tmpMVideoId = _cursor.getString(_cursorIndexOfMVideoId);
            final String _tmpDuration;
            _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
            final String _tmpMLastPlayTime;
            _tmpMLastPlayTime = _cursor.getString(_cursorIndexOfMLastPlayTime);
            final String _tmpMCurrentRanks;
            _tmpMCurrentRanks = _cursor.getString(_cursorIndexOfMCurrentRanks);
            final String _tmpMPreviousRanks;
            _tmpMPreviousRanks = _cursor.getString(_cursorIndexOfMPreviousRanks);
            final String _tmpMPeriodsOnChart;
            _tmpMPeriodsOnChart = _cursor.getString(_cursorIndexOfMPeriodsOnChart);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            // The constructor arguments follow the table's column order. Reordering the fields in
            // the bean means changing this call too.
            _item = new FolderItemBean(_tmpTitle,_tmpThumbnail,_tmpMData,_tmpType,_tmpType_id,_tmpType_category,_tmpMViewCount,_tmpMChannelTitle,_tmpPlaylistId,_tmpFolder_id,_tmpMVideoId,_tmpDuration,_tmpMLastPlayTime,_tmpMCurrentRanks,_tmpMPreviousRanks,_tmpMPeriodsOnChart,_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after every compute, but the statement is kept for the next one.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the shared query to Room's pool once this object is garbage-collected.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public int HasSave(final String mVideoId) {
    // Counts the rows holding the video across all folders. For example, a video saved in two
    // folders gives 2, and an unsaved one gives 0.
    final String _sql = "SELECT COUNT(*) FROM FOLDER_ITEM WHERE mVideoId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (mVideoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mVideoId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      int _result = 0;
      // COUNT(*) always yields exactly one row, so the default of 0 is only a fallback.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool. Both happen even if
      // reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int isRepeat(final String mVideoId, final int folderId) {
    // Counts the rows for the video in one folder only. If the video is already in folder 3,
    // isRepeat(id, 3) returns 1, and any nonzero result means a duplicate.
    final String _sql = "SELECT COUNT(*) FROM FOLDER_ITEM WHERE FOLDER_ID=? AND mVideoId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // folderId fills the first placeholder and mVideoId the second, matching the order in the SQL.
    _statement.bindLong(_argIndex, folderId);
    _argIndex = 2;
    if (mVideoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mVideoId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      int _result = 0;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      }
      return _result;
    } finally {
      _cursor.close();
      // Releases the acquired query so another call can reuse it.
      _statement.release();
    }
  }
}
