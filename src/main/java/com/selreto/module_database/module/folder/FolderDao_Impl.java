/*
 * Room data access for the FOLDER table, which also reads folder_item to fill in each folder's
 * thumbnail and item count. The constructor builds one insertion adapter and one shared
 * delete-by-playlist statement for reuse. deleteFolder compiles a new statement on each call
 * instead, because its IN list needs one placeholder per id passed. Every write runs in a
 * transaction that commits only if the statement does not throw. getFolderList returns LiveData
 * recomputed on the query executor when folder or folder_item changes, and ifLiked and isRepeated
 * run synchronous count queries.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class FolderDao_Impl implements FolderDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfFolderBean;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFolderByPlayID;

  public FolderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFolderBean = new EntityInsertionAdapter<FolderBean>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint clash, such as a duplicate id, throw and undo the statement,
        // unlike the OR REPLACE used for favorites. nullif stores an id of 0 as NULL, which lets
        // SQLite assign the key if id is the integer primary key.
        return "INSERT OR ABORT INTO `FOLDER`(`f_name`,`f_type`,`thumbnail`,`t_type`,`t_path`,`count_local`,`count_net`,`views`,`date`,`play_list_id`,`net_type`,`net_type_id`,`net_type_category`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FolderBean value) {
        if (value.getFolder_name() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFolder_name());
        }
        if (value.getFolder_type() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFolder_type());
        }
        if (value.getThumbnail() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getThumbnail());
        }
        // Thumbnail type is an Integer that may be null, so it is checked before bindLong unboxes
        // it; id at placeholder 14 gets no such check.
        if (value.getThumbnail_type() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getThumbnail_type());
        }
        if (value.getThumbnail_path() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getThumbnail_path());
        }
        if (value.getCount_local() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCount_local());
        }
        if (value.getCount_net() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCount_net());
        }
        if (value.getViews() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getViews());
        }
        if (value.getMDate() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMDate());
        }
        if (value.getPlaylistId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPlaylistId());
        }
        if (value.getNet_type() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getNet_type());
        }
        if (value.getNet_type_id() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getNet_type_id());
        }
        if (value.getNet_type_category() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getNet_type_category());
        }
        // An id of 0 here becomes NULL through the nullif in the insert query.
        stmt.bindLong(14, value.getId());
      }
    };
    this.__preparedStmtOfDeleteFolderByPlayID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "delete from folder where play_list_id=?";
        return _query;
      }
    };
  }

  @Override
  public void createFolder(final FolderBean bean) {
    __db.beginTransaction();
    try {
      // A constraint failure throws from insert and skips setTransactionSuccessful, so
      // endTransaction rolls back and the exception reaches the caller.
      __insertionAdapterOfFolderBean.insert(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteFolder(final List<Integer> folderID) {
    // The SQL is rebuilt on each call with one placeholder per element. For example, three ids
    // give DELETE FROM FOLDER WHERE ID IN (?,?,?). A null list throws at size() before any SQL
    // runs.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM FOLDER WHERE ID IN (");
    final int _inputSize = folderID.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled from the per-call SQL rather than taken from a shared statement,
    // since its placeholder count varies.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Integer _item : folderID) {
      // Arguments are numbered from 1 in list order; a null element binds NULL, which matches no
      // id in the IN test.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Binding happens before the transaction starts; only the delete itself runs inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteFolderByPlayID(final String playListID) {
    // As in the favorites delete, the shared statement is released in finally after
    // endTransaction, even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFolderByPlayID.acquire();
    __db.beginTransaction();
    try {
      // A null playlist id binds NULL, and play_list_id=NULL matches no row, so nothing is
      // deleted.
      if (playListID == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, playListID);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFolderByPlayID.release(_stmt);
    }
  }

  @Override
  public LiveData<List<FolderBean>> getFolderList(final String folderType) {
    // f.* already holds thumbnail and count_local, and the two correlated subqueries add computed
    // columns with the same names. The added thumbnail comes from the folder's folder_item row
    // with the largest mData, and the added count_local is the number of folder_item rows pointing
    // at the folder. f_type!=? leaves out folders of the given type. A NULL folderType returns no
    // rows, because a comparison with NULL is never true.
    final String _sql = "select f.*,(select thumbnail from folder_item where folder_id=f.id order by mData desc limit 1) thumbnail,(select count(id) from folder_item where folder_item.folder_id = f.id) count_local from folder f where f.f_type!=? order by date";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (folderType == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, folderType);
    }
    return new ComputableLiveData<List<FolderBean>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<FolderBean> compute() {
        if (_observer == null) {
          // Both tables the query reads are observed, so adding or removing a folder item also
          // refreshes the folder list.
          _observer = new InvalidationTracker.Observer("folder_item","folder") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfFolderName = _cursor.getColumnIndexOrThrow("f_name");
          final int _cursorIndexOfFolderType = _cursor.getColumnIndexOrThrow("f_type");
          // The cursor has two columns named thumbnail (and two named count_local), and a lookup
          // by name picks one of them. Which one it picks depends on the cursor implementation.
          final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
          final int _cursorIndexOfThumbnailType = _cursor.getColumnIndexOrThrow("t_type");
          final int _cursorIndexOfThumbnailPath = _cursor.getColumnIndexOrThrow("t_path");
          final int _cursorIndexOfCountLocal = _cursor.getColumnIndexOrThrow("count_local");
          final int _cursorIndexOfCountNet = _cursor.getColumnIndexOrThrow("count_net");
          final int _cursorIndexOfViews = _cursor.getColumnIndexOrThrow("views");
          final int _cursorIndexOfMDate = _cursor.getColumnIndexOrThrow("date");
          final int _cursorIndexOfPlaylistId = _cursor.getColumnIndexOrThrow("play_list_id");
          final int _cursorIndexOfNetType = _cursor.getColumnIndexOrThrow("net_type");
          final int _cursorIndexOfNetTypeId = _cursor.getColumnIndexOrThrow("net_type_id");
          final int _cursorIndexOfNetTypeCategory = _cursor.getColumnIndexOrThrow("net_type_category");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          // This lookup uses the same name as the one above, so it gets the same index from the
          // same cursor.
          final int _cursorIndexOfThumbnail_1 = _cursor.getColumnIndexOrThrow("thumbnail");
          final int _cursorIndexOfCountLocal_1 = _cursor.getColumnIndexOrThrow("count_local");
          final List<FolderBean> _result = new ArrayList<FolderBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FolderBean _item;
            final String _tmpFolder_name;
            _tmpFolder_name = _cursor.getString(_cursorIndexOfFolderName);
            final String _tmpFolder_type;
            _tmpFolder_type = _cursor.getString(_cursorIndexOfFolderType);
            final String _tmpThumbnail;
            _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
            final Integer _tmpThumbnail_type;
            // t_type is checked with isNull first, so a NULL column gives a null Integer instead
            // of a number.
            if (_cursor.isNull(_cursorIndexOfThumbnailType)) {
              _tmpThumbnail_type = null;
            } else {
              _tmpThumbnail_type = _cursor.getInt(_cursorIndexOfThumbnailType);
            }
            final String _tmpThumbnail_path;
            _tmpThumbnail_path = _cursor.getString(_cursorIndexOfThumbnailPath);
            final String _tmpCount_local;
            _tmpCount_local = _cursor.getString(_cursorIndexOfCountLocal);
            final String _tmpCount_net;
            _tmpCount_net = _cursor.getString(_cursorIndexOfCountNet);
            final String _tmpViews;
            _tmpViews = _cursor.getString(_cursorIndexOfViews);
            final String _tmpMDate;
            _tmpMDate = _cursor.getString(_cursorIndexOfMDate);
            final String _tmpPlaylistId;
            _tmpPlaylistId = _cursor.getString(_cursorIndexOfPlaylistId);
            final String _tmpNet_type;
            _tmpNet_type = _cursor.getString(_cursorIndexOfNetType);
            final String _tmpNet_type_id;
            _tmpNet_type_id = _cursor.getString(_cursorIndexOfNetTypeId);
            final String _tmpNet_type_category;
            _tmpNet_type_category = _cursor.getString(_cursorIndexOfNetTypeCategory);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpThumbnail_1;
            _tmpThumbnail_1 = _cursor.getString(_cursorIndexOfThumbnail_1);
            final String _tmpCount_local_1;
            _tmpCount_local_1 = _cursor.getString(_cursorIndexOfCountLocal_1);
            // Constructor arguments follow the insert's column order, with id last.
            _item = new FolderBean(_tmpFolder_name,_tmpFolder_type,_tmpThumbnail,_tmpThumbnail_type,_tmpThumbnail_path,_tmpCount_local,_tmpCount_net,_tmpViews,_tmpMDate,_tmpPlaylistId,_tmpNet_type,_tmpNet_type_id,_tmpNet_type_category,_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement bound in getFolderList returns to the pool only when this object is
        // garbage-collected.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public int ifLiked(final String url) {
    // Counts the folders whose play_list_id equals the argument, so 0 means none. A null argument
    // also gives 0, because play_list_id=NULL never matches.
    final String _sql = "select count(*) from folder where play_list_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (url == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, url);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // count(*) always yields a single row; the 0 fallback only covers an empty cursor.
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

  @Override
  public int isRepeated(final String folderName) {
    // Counts the folders whose f_name equals the argument, so any value above 0 means the name is
    // already taken. A null name gives 0.
    final String _sql = "SELECT COUNT(*) FROM FOLDER WHERE f_name = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (folderName == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, folderName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, and both steps run in finally, even if
      // reading the count throws.
      _cursor.close();
      _statement.release();
    }
  }
}
