package com.selreto.module_database.module.SearchHistory;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for Search_History, with one row per stored search string.
 */
@SuppressWarnings("unchecked")
public final class SearchDao_Impl implements SearchDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfSearchHisBean;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSearchHis;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SearchDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchHisBean = new EntityInsertionAdapter<SearchHisBean>(__db) {
      @Override
      public String createQuery() {
        // uid 0 becomes NULL through nullif, so SQLite assigns the id.
        return "INSERT OR REPLACE INTO `Search_History`(`search_history`,`uid`) VALUES (?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchHisBean value) {
        stmt.bindString(1, value.getSearch_history());
        stmt.bindLong(2, value.getUid());
      }
    };
    this.__preparedStmtOfDeleteSearchHis = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM Search_History where search_history = ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM Search_History";
      }
    };
  }

  @Override
  public void insert(final SearchHisBean searchHisBean) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfSearchHisBean.insert(searchHisBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSearchHis(final String searchHistory) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSearchHis.acquire();
    __db.beginTransaction();
    try {
      _stmt.bindString(1, searchHistory);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSearchHis.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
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
  public List<SearchHisBean> getAllSearchHis() {
    // Newest first: uid grows with each insert.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from Search_History order by uid desc", 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfSearchHistory = _cursor.getColumnIndexOrThrow("search_history");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final List<SearchHisBean> _result = new ArrayList<SearchHisBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new SearchHisBean(_cursor.getString(_cursorIndexOfSearchHistory), _cursor.getInt(_cursorIndexOfUid)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
