/*
 * Implements SearchHistoryDao on a RoomDatabase. The constructor builds one insert adapter and one
 * shared delete statement, and each method binds its arguments by position before running them.
 * Writes run in a transaction that is marked successful only after the statement returns, so an
 * exception rolls the write back. Pooled statements and queries are handed back in finally blocks.
 */
package com.cysalio.repository.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cysalio.repository.entity.SearchHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for SearchHistory rows. An id of 0 is bound as NULL, so SQLite assigns a new one.
 */
public final class SearchHistoryDao_Impl implements SearchHistoryDao {
  private final RoomDatabase __db;

  /**
   * Binds a SearchHistory to the four placeholders of INSERT OR REPLACE. A clash on the unique
   * (userId, word) index deletes the old row, so a repeated word comes back with a newly assigned
   * id and the new modified time.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSearchHistory;

  /**
   * One compiled delete statement reused across calls; every acquire must be matched by a release,
   * or later calls cannot reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteOtherRecord;

  public SearchHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchHistory = new EntityInsertionAdapter<SearchHistory>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `SearchHistory`(`id`,`word`,`userId`,`modified`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchHistory value) {
        stmt.bindLong(1, value.id);
        if (value.word == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.word);
        }
        if (value.userId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.userId);
        }
        stmt.bindLong(4, value.modified);
      }
    };
    this.__preparedStmtOfDeleteOtherRecord = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from SearchHistory where userId = ? and id not in (select id from SearchHistory where userId = ? order by modified desc limit ?)";
        return _query;
      }
    };
  }

  @Override
  public void insert(SearchHistory history) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfSearchHistory.insert(history);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteOtherRecord(String uid, int keep) {
    // Taken before the transaction starts and released in the finally block after endTransaction,
    // even when binding or the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOtherRecord.acquire();
    __db.beginTransaction();
    try {
      // uid appears twice in the statement, so it is bound at 1 and 2.
      int _argIndex = 1;
      if (uid == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, uid);
      }
      _argIndex = 2;
      if (uid == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, uid);
      }
      _argIndex = 3;
      _stmt.bindLong(_argIndex, keep);
      // The count of deleted rows that this call returns is ignored.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOtherRecord.release(_stmt);
    }
  }

  @Override
  public List<String> getLatest(String uid, int n) {
    final String _sql = "select word from SearchHistory where userId = ? order by modified desc limit ?";
    // A pooled query sized for two arguments; the finally block releases it only after the cursor
    // is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, n);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getCount sizes the list up front; column 0 is word, the only selected column.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
