/*
 * Stores and reads FavoriteRadioBean rows in the Favorite_Radio table through Room. The
 * constructor builds one insertion adapter and two shared delete statements over the same
 * RoomDatabase. Each write runs inside its own transaction and hands its pooled statement back in
 * a finally block. queryFavoriteRadioByID reads matching rows at once on the calling thread.
 * getAllFavoriteRadio returns LiveData that recomputes on the query executor whenever the table is
 * invalidated. Both reads repeat the same column-to-bean mapping, so a schema change must be made
 * in both.
 */
package com.selreto.module_database.module.FavoriteRadio;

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

public final class FavoriteRadioDao_Impl implements FavoriteRadioDao {
  /**
   * Every statement, query and transaction in this class runs against this database.
   */
  private final RoomDatabase __db;

  /**
   * Compiles the insert once and reuses it for every bean passed to insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfFavoriteRadioBean;

  /**
   * Shared statements are cached and reused; each acquire must be paired with a release, or the
   * cached statement stays taken.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFavoriteRadioByID;

  public FavoriteRadioDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavoriteRadioBean = new EntityInsertionAdapter<FavoriteRadioBean>(__db) {
      @Override
      public String createQuery() {
        // A uid of 0 is bound as NULL so the database assigns the key. IGNORE keeps the existing row
        // of a duplicate key and drops the new one.
        return "INSERT OR IGNORE INTO `Favorite_Radio`(`video_id`,`title`,`thumbnail`,`channeltitle`,`duration`,`view_count`,`uid`) VALUES (?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoriteRadioBean value) {
        // Bind indexes 1 to 6 follow the column order in the INSERT above; reordering either side
        // stores fields in the wrong columns. A null field is stored as SQL NULL instead of being
        // passed to bindString.
        if (value.getVideo_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getVideo_id());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getThumbnail() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getThumbnail());
        }
        if (value.getChanneltitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getChanneltitle());
        }
        if (value.getDuration() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDuration());
        }
        if (value.getView_count() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getView_count());
        }
        // uid is a primitive int, so it has no null branch and is always bound.
        stmt.bindLong(7, value.getUid());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Favorite_Radio";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFavoriteRadioByID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from Favorite_Radio where video_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(FavoriteRadioBean favoriteRadioBean) {
    // setTransactionSuccessful must run before endTransaction, or the insert is rolled back; an
    // exception skips it and so rolls back. A duplicate key is dropped without an error.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFavoriteRadioBean.insert(favoriteRadioBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released after endTransaction in
    // finally, so an exception still returns it to the cache.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteFavoriteRadioByID(String video_id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFavoriteRadioByID.acquire();
    __db.beginTransaction();
    try {
      // A null id binds NULL, and in SQL the test video_id = NULL is never true, so a null
      // argument deletes nothing.
      if (video_id == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, video_id);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFavoriteRadioByID.release(_stmt);
    }
  }

  @Override
  public List<FavoriteRadioBean> queryFavoriteRadioByID(String video_id) {
    // As with the delete, a null id matches no row and yields an empty list.
    final String _sql = "select * from Favorite_Radio where video_id = ?";
    // Reserves one argument slot for the single placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (video_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, video_id);
    }
    // Runs synchronously on the caller's thread, unlike getAllFavoriteRadio.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved once by name before the loop; a missing column throws here
      // and not per row.
      final int _cursorIndexOfVideoId = _cursor.getColumnIndexOrThrow("video_id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
      final int _cursorIndexOfChanneltitle = _cursor.getColumnIndexOrThrow("channeltitle");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfViewCount = _cursor.getColumnIndexOrThrow("view_count");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      // The list is pre-sized to the row count, so no rows gives an empty list, never null.
      final List<FavoriteRadioBean> _result = new ArrayList<FavoriteRadioBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FavoriteRadioBean _item;
        final String _tmpVideo_id;
        _tmpVideo_id = _cursor.getString(_cursorIndexOfVideoId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpThumbnail;
        _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        final String _tmpChanneltitle;
        _tmpChanneltitle = _cursor.getString(_cursorIndexOfChanneltitle);
        final String _tmpDuration;
        _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
        final String _tmpView_count;
        _tmpView_count = _cursor.getString(_cursorIndexOfViewCount);
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _item = new FavoriteRadioBean(_tmpVideo_id,_tmpTitle,_tmpThumbnail,_tmpChanneltitle,_tmpDuration,_tmpView_count,_tmpUid);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if mapping throws; after release the
      // query object must not be used again.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<FavoriteRadioBean>> getAllFavoriteRadio() {
    // Newest first by key: rows with uids 3, 7 and 5 come back as 7, 5, 3.
    final String _sql = "select * from Favorite_Radio order by uid desc";
    // Acquired once per LiveData and shared by every later compute; only finalize releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // compute runs on the database's query executor, not on the calling thread.
    return new ComputableLiveData<List<FavoriteRadioBean>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      public List<FavoriteRadioBean> compute() {
        // The observer is created and registered only on the first compute; later recomputes reuse
        // it.
        if (_observer == null) {
          // The tracker holds the observer only weakly, so the _observer field is what keeps it
          // registered while this object lives.
          _observer = new InvalidationTracker.Observer("Favorite_Radio") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Any write to Favorite_Radio, such as insert or deleteAll above, triggers another
              // compute and pushes the fresh list to observers.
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
          final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
          final List<FavoriteRadioBean> _result = new ArrayList<FavoriteRadioBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FavoriteRadioBean _item;
            final String _tmpVideo_id;
            _tmpVideo_id = _cursor.getString(_cursorIndexOfVideoId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpThumbnail;
            _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
            final String _tmpChanneltitle;
            _tmpChanneltitle = _cursor.getString(_cursorIndexOfChanneltitle);
            final String _tmpDuration;
            _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
            final String _tmpView_count;
            _tmpView_count = _cursor.getString(_cursorIndexOfViewCount);
            final int _tmpUid;
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            _item = new FavoriteRadioBean(_tmpVideo_id,_tmpTitle,_tmpThumbnail,_tmpChanneltitle,_tmpDuration,_tmpView_count,_tmpUid);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the query stays acquired for the next recompute.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }
}
