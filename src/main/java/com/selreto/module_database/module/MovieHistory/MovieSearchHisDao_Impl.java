/*
 * Keeps search-history strings in the Movie_Search_History table through the given Room database.
 * insert, deleteAll and deleteSearchHis each run one prepared statement inside its own
 * transaction, rolled back if the statement throws. getAllSearchHis returns a LiveData that
 * rereads the table on the query executor each time it is invalidated, so these writes show up in
 * the list without a manual refresh.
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
public final class MovieSearchHisDao_Impl implements MovieSearchHisDao {
  private final RoomDatabase __db;

  /**
   * Compiles its INSERT once and binds each MovieSearchHisBean into it on every insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMovieSearchHisBean;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Removes rows whose text matches exactly. Every row holding that text is deleted, not just one.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteSearchHis;

  public MovieSearchHisDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMovieSearchHisBean = new EntityInsertionAdapter<MovieSearchHisBean>(__db) {
      @Override
      public String createQuery() {
        // uid 0 becomes NULL through nullif, so SQLite assigns the id. An existing nonzero uid
        // has its row replaced under OR REPLACE.
        return "INSERT OR REPLACE INTO `Movie_Search_History`(`movie_search_history`,`uid`) VALUES (?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MovieSearchHisBean value) {
        if (value.getMovie_search_history() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMovie_search_history());
        }
        // The uid is bound to the nullif placeholder, so a bean built with uid 0 gets an id from
        // SQLite.
        stmt.bindLong(2, value.getUid());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Movie_Search_History";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSearchHis = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from Movie_Search_History where movie_search_history = ?";
        return _query;
      }
    };
  }

  /**
   * The statement itself does not compare the search text with existing rows; conflicts are
   * settled only by table constraints under OR REPLACE. If an earlier identical entry must go,
   * call deleteSearchHis before inserting.
   */
  @Override
  public void insert(final MovieSearchHisBean search) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfMovieSearchHisBean.insert(search);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released after it ends, in finally, so
    // the shared statement is returned even when the delete throws.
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
  public void deleteSearchHis(final String history) {
    // A null history is bound as NULL, which matches no row, so nothing is deleted.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSearchHis.acquire();
    __db.beginTransaction();
    try {
      if (history == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, history);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSearchHis.release(_stmt);
    }
  }

  @Override
  public LiveData<List<MovieSearchHisBean>> getAllSearchHis() {
    // Every row is emitted, the highest uid first.
    final String _sql = "select * from Movie_Search_History order by uid desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<MovieSearchHisBean>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<MovieSearchHisBean> compute() {
        // The observer is registered on the first run only. The tracker keeps it weakly, and this
        // field keeps it reachable while the LiveData exists.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Movie_Search_History") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Schedules compute again, so the list is reread after any change to
              // Movie_Search_History.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfMovieSearchHistory = _cursor.getColumnIndexOrThrow("movie_search_history");
          final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
          // An empty table produces an empty list, not null.
          final List<MovieSearchHisBean> _result = new ArrayList<MovieSearchHisBean>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MovieSearchHisBean _item;
            final String _tmpMovie_search_history;
            _tmpMovie_search_history = _cursor.getString(_cursorIndexOfMovieSearchHistory);
            final int _tmpUid;
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            _item = new MovieSearchHisBean(_tmpMovie_search_history,_tmpUid);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query is released only here, because every recompute reuses it.
        _statement.release();
      }
    }.getLiveData();
  }
}
