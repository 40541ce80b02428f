/*
 * Room data access for the Favorite_Video table. The constructor builds an insertion adapter and a
 * shared delete statement once and reuses them on every call, while each read acquires a new
 * RoomSQLiteQuery. Each write runs in a transaction that is marked successful only after the
 * statement returns, so a thrown exception makes endTransaction in the finally block roll it back.
 * getAllFavoriteVideo returns LiveData that requeries on the database's query executor whenever
 * the invalidation tracker reports that the table changed. isCollected counts rows for one postid
 * synchronously on the calling thread.
 */
package com.selreto.module_database.module.favoriteVideo;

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
public final class FavoriteVideoDao_Impl implements FavoriteVideoDao {
  private final RoomDatabase __db;

  /**
   * Binds a bean's getters to the nine placeholders of createQuery in the same column order. The
   * adapter caches its compiled statement between inserts.
   */
  private final EntityInsertionAdapter __insertionAdapterOfFavoriteVideoBean;

  /**
   * Backs deleteByID; acquire hands out the cached compiled statement and release returns it, so
   * every acquire must be paired with a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByID;

  public FavoriteVideoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavoriteVideoBean = new EntityInsertionAdapter<FavoriteVideoBean>(__db) {
      @Override
      public String createQuery() {
        // A uid of 0 is bound through nullif as NULL, so an unsaved bean with uid 0 lets SQLite
        // choose the key when uid is the integer primary key. OR REPLACE puts a duplicate key's row
        // in place of the earlier one.
        return "INSERT OR REPLACE INTO `Favorite_Video`(`name`,`thumbnail`,`date`,`postid`,`mMovieUrl`,`mStatus`,`mEpisode`,`mType`,`uid`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoriteVideoBean value) {
        // Placeholders 1 to 7 are text columns, and each one binds NULL when its getter returns
        // null instead of calling bindString with null.
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        if (value.getThumbnail() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getThumbnail());
        }
        if (value.getDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDate());
        }
        if (value.getPostid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPostid());
        }
        if (value.getMMovieUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMMovieUrl());
        }
        if (value.getMStatus() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMStatus());
        }
        if (value.getMEpisode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMEpisode());
        }
        // mType and uid are bound with bindLong without a null check; a uid of 0 reaches the
        // nullif in the query.
        stmt.bindLong(8, value.getMType());
        stmt.bindLong(9, value.getUid());
      }
    };
    this.__preparedStmtOfDeleteByID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM Favorite_Video where postid=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final FavoriteVideoBean bean) {
    // The adapter insert runs in its own transaction, so each single insert is committed or rolled
    // back as a unit.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFavoriteVideoBean.insert(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByID(final String videoID) {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByID.acquire();
    __db.beginTransaction();
    try {
      // A null id binds NULL, and postid=NULL matches no row in SQL, so deleteByID(null) deletes
      // nothing.
      if (videoID == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, videoID);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByID.release(_stmt);
    }
  }

  @Override
  public LiveData<List<FavoriteVideoBean>> getAllFavoriteVideo() {
    // Ordering by rowid descending lists the most recently inserted rows first.
    final String _sql = "select * from Favorite_Video order by rowid desc";
    // No arguments are bound; this statement lives as long as the LiveData and is released only in
    // finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<FavoriteVideoBean>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<FavoriteVideoBean> compute() {
        // The observer is created on the first compute and registered as a weak observer, so it is
        // kept alive by the _observer field. Any write to Favorite_Video then calls invalidate,
        // which runs compute again on the query executor.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Favorite_Video") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Indexes are looked up by column name because select * does not fix the column order in
          // this code; a missing column makes getColumnIndexOrThrow throw.
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
          final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
          final int _cursorIndexOfPostid = _cursor.getColumnIndexOrThrow("postid");
          final int _cursorIndexOfMMovieUrl = _cursor.getColumnIndexOrThrow("mMovieUrl");
          final int _cursorIndexOfMStatus = _cursor.getColumnIndexOrThrow("mStatus");
          final int _cursorIndexOfMEpisode = _cursor.getColumnIndexOrThrow("mEpisode");
          final int _cursorIndexOfMType = _cursor.getColumnIndexOrThrow("mType");
          final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
          // The list is presized to the row count, and an empty table gives an empty list, not
          // null.
          final List<FavoriteVideoBean> _result = new ArrayList<FavoriteVideoBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FavoriteVideoBean _item;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpThumbnail;
            _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
            final String _tmpDate;
            _tmpDate = _cursor.getString(_cursorIndexOfDate);
            final String _tmpPostid;
            _tmpPostid = _cursor.getString(_cursorIndexOfPostid);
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
            // Values go to the constructor in the same order as the insert's column list.
            _item = new FavoriteVideoBean(_tmpName,_tmpThumbnail,_tmpDate,_tmpPostid,_tmpMMovieUrl,_tmpMStatus,_tmpMEpisode,_tmpMType,_tmpUid);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query goes back to the pool only when this ComputableLiveData is garbage-collected.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public int isCollected(final String url) {
    // The lower-case table name still reaches Favorite_Video because SQLite table names are not
    // case-sensitive. The result is a row count, so 0 means no favorite with that postid, and a
    // null argument also gives 0.
    final String _sql = "select count(*) from favorite_video where postid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (url == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, url);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // count(*) always returns one row, so the 0 branch only guards against an empty cursor.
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
}
