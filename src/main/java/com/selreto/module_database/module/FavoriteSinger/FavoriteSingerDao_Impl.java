/*
 * Stores, deletes and reads rows of the Favorite_Singer table through the Room database given to
 * the constructor. The constructor builds one insertion adapter and two reusable delete
 * statements. Each write runs inside its own transaction that is marked successful only after the
 * statement runs, so an exception rolls it back. getAllFavoriteSinger returns a LiveData that
 * reruns its query on the database's query executor whenever Favorite_Singer is invalidated.
 * queryFavoriteSingerByName runs once on the caller's thread. Both reads map cursor columns by
 * name into FavoriteSingerBean.
 */
package com.selreto.module_database.module.FavoriteSinger;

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
public final class FavoriteSingerDao_Impl implements FavoriteSingerDao {
  /**
   * Every statement, transaction and query goes through this database. It also supplies the query
   * executor and the invalidation tracker that the live query uses.
   */
  private final RoomDatabase __db;

  /**
   * Built once and reused for every insert; it compiles the statement from createQuery and binds
   * each bean through bind.
   */
  private final EntityInsertionAdapter __insertionAdapterOfFavoriteSingerBean;

  /**
   * A reusable compiled statement. acquire hands it out and release returns it, so each method
   * that acquires it must release it in a finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFavoriteSingerByName;

  public FavoriteSingerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavoriteSingerBean = new EntityInsertionAdapter<FavoriteSingerBean>(__db) {
      @Override
      public String createQuery() {
        // uid goes through nullif(?, 0), so a bean with uid 0 stores NULL and SQLite assigns a
        // fresh id, while uid 7 is stored as 7. OR REPLACE overwrites the row of a uid that
        // already exists.
        return "INSERT OR REPLACE INTO `Favorite_Singer`(`name`,`thumbnail`,`total_plays`,`top_song`,`uid`) VALUES (?,?,?,?,nullif(?, 0))";
      }

      // The placeholder numbers must follow the column order in createQuery: name, thumbnail,
      // total_plays, top_song, then uid. A null text field is bound as SQL NULL instead of being
      // passed to bindString.
      @Override
      public void bind(SupportSQLiteStatement stmt, FavoriteSingerBean value) {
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
        if (value.getTotal_plays() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTotal_plays());
        }
        if (value.getTop_song() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTop_song());
        }
        // The uid goes to the fifth placeholder, the one wrapped in nullif.
        stmt.bindLong(5, value.getUid());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Favorite_Singer";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFavoriteSingerByName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from Favorite_Singer where name = ?";
        return _query;
      }
    };
  }

  /**
   * If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the insert
   * back. Because of OR REPLACE, a bean whose uid matches an existing row overwrites that row
   * rather than failing.
   */
  @Override
  public void insert(final FavoriteSingerBean singer) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfFavoriteSingerBean.insert(singer);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction begins. It is released after endTransaction
    // in the same finally block, so it is returned to the shared slot even when the delete fails.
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
  public void deleteFavoriteSingerByName(final String name) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFavoriteSingerByName.acquire();
    __db.beginTransaction();
    try {
      if (name == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, name);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFavoriteSingerByName.release(_stmt);
    }
  }

  /**
   * The query takes no arguments and is acquired once. It is kept for the life of the LiveData
   * because compute reruns it on every invalidation, and it is released only in finalize.
   */
  @Override
  public LiveData<List<FavoriteSingerBean>> getAllFavoriteSinger() {
    final String _sql = "select * from Favorite_Singer order by uid desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<FavoriteSingerBean>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<FavoriteSingerBean> compute() {
        // The observer is registered on the first compute. The tracker holds it weakly, so this
        // field is what keeps it alive for as long as the LiveData object exists.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Favorite_Singer") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // invalidate schedules compute again, so any insert or delete on Favorite_Singer
              // pushes a freshly read list to observers.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column indexes are looked up by name on each run. getColumnIndexOrThrow throws if a
          // column is missing from the result.
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
          final int _cursorIndexOfTotalPlays = _cursor.getColumnIndexOrThrow("total_plays");
          final int _cursorIndexOfTopSong = _cursor.getColumnIndexOrThrow("top_song");
          final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
          // The list is sized from the row count. An empty table yields an empty list, not null.
          final List<FavoriteSingerBean> _result = new ArrayList<FavoriteSingerBean>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FavoriteSingerBean _item;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpThumbnail;
            _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
            final String _tmpTotal_plays;
            _tmpTotal_plays = _cursor.getString(_cursorIndexOfTotalPlays);
            final String _tmpTop_song;
            _tmpTop_song = _cursor.getString(_cursorIndexOfTopSong);
            final int _tmpUid;
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            _item = new FavoriteSingerBean(_tmpName,_tmpThumbnail,_tmpTotal_plays,_tmpTop_song,_tmpUid);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement stays open for the next compute.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Runs the query immediately on the calling thread and returns a plain list. A null name matches
   * no rows and gives an empty list.
   */
  @Override
  public List<FavoriteSingerBean> queryFavoriteSingerByName(final String name) {
    final String _sql = "select * from Favorite_Singer where name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
      final int _cursorIndexOfTotalPlays = _cursor.getColumnIndexOrThrow("total_plays");
      final int _cursorIndexOfTopSong = _cursor.getColumnIndexOrThrow("top_song");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final List<FavoriteSingerBean> _result = new ArrayList<FavoriteSingerBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FavoriteSingerBean _item;
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpThumbnail;
        _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        final String _tmpTotal_plays;
        _tmpTotal_plays = _cursor.getString(_cursorIndexOfTotalPlays);
        final String _tmpTop_song;
        _tmpTop_song = _cursor.getString(_cursorIndexOfTopSong);
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _item = new FavoriteSingerBean(_tmpName,_tmpThumbnail,_tmpTotal_plays,_tmpTop_song,_tmpUid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released after the cursor closes because it is used for this single query
      // only.
      _statement.release();
    }
  }
}
