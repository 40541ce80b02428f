package com.selreto.module_database.module.PlayHistory;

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

/**
 * Room DAO for Play_History: one row per play record, kept apart by type (1 music, 2 radio).
 */
@SuppressWarnings("unchecked")
public final class PlayHistoryDao_Impl implements PlayHistoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfPlayHisBean;

  private final SharedSQLiteStatement __preparedStmtOfDeleteVideoById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PlayHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlayHisBean = new EntityInsertionAdapter<PlayHisBean>(__db) {
      @Override
      public String createQuery() {
        // uid 0 becomes NULL through nullif, so SQLite assigns the id.
        return "INSERT OR REPLACE INTO `Play_History`(`video_id`,`title`,`thumbnail`,`channeltitle`,`duration`,`view_count`,`type`,`uid`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayHisBean value) {
        stmt.bindString(1, value.getVideo_id());
        stmt.bindString(2, value.getTitle());
        stmt.bindString(3, value.getThumbnail());
        stmt.bindString(4, value.getChanneltitle());
        stmt.bindString(5, value.getDuration());
        stmt.bindString(6, value.getView_count());
        stmt.bindLong(7, value.getType());
        stmt.bindLong(8, value.getUid());
      }
    };
    this.__preparedStmtOfDeleteVideoById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM Play_History where video_id = ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM Play_History where type = ?";
      }
    };
  }

  @Override
  public void insert(final PlayHisBean playHis) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfPlayHisBean.insert(playHis);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteVideoById(final String videoId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteVideoById.acquire();
    __db.beginTransaction();
    try {
      _stmt.bindString(1, videoId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteVideoById.release(_stmt);
    }
  }

  @Override
  public void deleteAll(final int type) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.bindLong(1, type);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public int isRepeated(final String videoId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select count(0) from Play_History where video_id = ?", 1);
    _statement.bindString(1, videoId);
    final Cursor _cursor = __db.query(_statement);
    try {
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<PlayHisBean>> getAllPlayHis(final int type) {
    // Newest first: uid grows with each insert.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from Play_History where type = ? order by uid desc", 1);
    _statement.bindLong(1, type);
    return new ComputableLiveData<List<PlayHisBean>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<PlayHisBean> compute() {
        // Any write to Play_History reruns the query, so the list re-emits after each change.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Play_History") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfVideoId = _cursor.getColumnIndexOrThrow("video_id");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
          final int _cursorIndexOfChanneltitle = _cursor.getColumnIndexOrThrow("channeltitle");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final int _cursorIndexOfViewCount = _cursor.getColumnIndexOrThrow("view_count");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
          final List<PlayHisBean> _result = new ArrayList<PlayHisBean>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(new PlayHisBean(_cursor.getString(_cursorIndexOfVideoId), _cursor.getString(_cursorIndexOfTitle),
                _cursor.getString(_cursorIndexOfThumbnail), _cursor.getString(_cursorIndexOfChanneltitle),
                _cursor.getString(_cursorIndexOfDuration), _cursor.getString(_cursorIndexOfViewCount),
                _cursor.getInt(_cursorIndexOfType), _cursor.getInt(_cursorIndexOfUid)));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }
}
