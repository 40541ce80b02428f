/*
 * Writes, deletes and reads rows of the Movie_History table through the given Room database. Each
 * row carries an int mType. deleteAll and getAllMovieHis act only on rows of one given mType,
 * while deleteMovieByTitle and isRepeated match mTitle across every type. Writes run in their own
 * transaction with statements built once in the constructor. getAllMovieHis returns a LiveData
 * that requeries on the database's executor whenever Movie_History is invalidated.
 */
package com.selreto.module_database.module.MovieHistory;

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

@SuppressWarnings("unchecked")
public final class MovieHistoryDao_Impl implements MovieHistoryDao {
  private final RoomDatabase __db;

  /**
   * Compiles its INSERT once and binds each MovieHisBean into it on every insert call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMovieHisBean;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMovieByTitle;

  public MovieHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMovieHisBean = new EntityInsertionAdapter<MovieHisBean>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a row that breaks a table constraint makes the statement fail. The
        // exception leaves insert before setTransactionSuccessful, so nothing is stored and no
        // existing row is replaced. As with nullif in the other tables, a uid of 0 is stored as
        // NULL.
        return "INSERT OR ABORT INTO `Movie_History`(`mTitle`,`mThumbnails`,`mMovieUrl`,`mStatus`,`mEpisode`,`mType`,`uid`) VALUES (?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MovieHisBean value) {
        if (value.getMTitle() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMTitle());
        }
        if (value.getMThumbnails() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMThumbnails());
        }
        if (value.getMMovieUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMMovieUrl());
        }
        if (value.getMStatus() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMStatus());
        }
        if (value.getMEpisode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMEpisode());
        }
        // mType goes to placeholder 6 as a number. This is the same value that deleteAll and
        // getAllMovieHis filter on.
        stmt.bindLong(6, value.getMType());
        stmt.bindLong(7, value.getUid());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Despite the statement's name, it removes only the rows of one type.
        final String _query = "DELETE FROM Movie_History where mType=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMovieByTitle = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from Movie_History where mTitle = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final MovieHisBean movie) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfMovieHisBean.insert(movie);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes only the rows whose mType equals type. For example, deleteAll(2) leaves every row of
   * type 1 in place.
   */
  @Override
  public void deleteAll(final int type) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, type);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Removes every row with this exact title, whatever its type. A null title deletes nothing,
   * because mTitle = NULL is never true.
   */
  @Override
  public void deleteMovieByTitle(final String title) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMovieByTitle.acquire();
    __db.beginTransaction();
    try {
      if (title == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, title);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMovieByTitle.release(_stmt);
    }
  }

  /**
   * Returns how many rows have this title, counted across all types. For example, two rows titled
   * the same give 2. count(*) returns one row even when nothing matches, so the 0 branch covers
   * only an empty cursor, and a null title yields 0.
   */
  @Override
  public int isRepeated(final String title) {
    final String _sql = "select count(*) from Movie_History where mTitle=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // The count is read from the first column of the single result row.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The type is bound once, when this method is called. The returned LiveData stays tied to that
   * type for its whole life, so showing another type needs a new call.
   */
  @Override
  public LiveData<List<MovieHisBean>> getAllMovieHis(final int type) {
    final String _sql = "select * from Movie_History where mType=? order by uid desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    return new ComputableLiveData<List<MovieHisBean>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<MovieHisBean> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Movie_History") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Any write to Movie_History, including writes to rows of other types, triggers a
              // requery.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The statement is reused on every compute, and the cursor from each run is closed in
        // finally.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfMTitle = _cursor.getColumnIndexOrThrow("mTitle");
          final int _cursorIndexOfMThumbnails = _cursor.getColumnIndexOrThrow("mThumbnails");
          final int _cursorIndexOfMMovieUrl = _cursor.getColumnIndexOrThrow("mMovieUrl");
          final int _cursorIndexOfMStatus = _cursor.getColumnIndexOrThrow("mStatus");
          final int _cursorIndexOfMEpisode = _cursor.getColumnIndexOrThrow("mEpisode");
          final int _cursorIndexOfMType = _cursor.getColumnIndexOrThrow("mType");
          final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
          final List<MovieHisBean> _result = new ArrayList<MovieHisBean>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MovieHisBean _item;
            final String _tmpMTitle;
            _tmpMTitle = _cursor.getString(_cursorIndexOfMTitle);
            final String _tmpMThumbnails;
            _tmpMThumbnails = _cursor.getString(_cursorIndexOfMThumbnails);
            final String _tmpMMovieUrl;
            _tmpMMovieUrl = _cursor.getString(_cursorIndexOfMMovieUrl);
            final String _tmpMStatus;
            _tmpMStatus = _cursor.getString(_cursorIndexOfMStatus);
            final String _tmpMEpisode;
            _tmpMEpisode = _cursor.getString(_cursorIndexOfMEpisode);
            final int _tmpMType;
            _tmpMType = _cursor.getInt(_cursorIndexOfMType);
            final int _tmpUid;
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            _item = new MovieHisBean(_tmpMTitle,_tmpMThumbnails,_tmpMMovieUrl,_tmpMStatus,_tmpMEpisode,_tmpMType,_tmpUid);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The bound statement is released only when this LiveData object is finalized, because
        // every invalidation reuses it.
        _statement.release();
      }
    }.getLiveData();
  }
}
