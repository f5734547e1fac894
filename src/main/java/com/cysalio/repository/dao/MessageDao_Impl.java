/*
 * Implements MessageDao against the database passed in. Writes go through two reusable helpers
 * built in the constructor: an insertion adapter that binds all 25 Message fields, and a shared
 * update statement. Each runs inside a transaction so Room's invalidation tracker sees the change
 * when it ends. The two reads return LiveData whose compute step runs the bound query on Room's
 * query executor, maps the cursor, and registers an observer on the message table so any later
 * write makes the LiveData recompute. Query text and binding order must match the Message table's
 * column list.
 */
package com.cysalio.repository.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.InvalidationTracker;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cysalio.bean.im.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class MessageDao_Impl implements MessageDao {
  /**
   * Every statement, transaction and invalidation observer in this class is tied to this database.
   */
  private final RoomDatabase __db;

  private final androidx.room.EntityInsertionAdapter __insertionAdapterOfMessage;

  private final SharedSQLiteStatement __preparedStmtOfSetAllRead;

  public MessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE keyed on id: a Message whose id already exists overwrites the stored row,
    // including its readm flag.
    this.__insertionAdapterOfMessage = new androidx.room.EntityInsertionAdapter<Message>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Message`(`id`,`level`,`sex`,`avatar`,`type`,`roomid`,`nick`,`from`,`to`,`lang`,`age`,`newstype`,`at`,`atNick`,`systemMessageType`,`body`,`subject`,`button`,`url`,`exceptUser`,`orderid`,`picture`,`dollName`,`isClick`,`readm`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Parameter indexes 1 to 25 follow the column order in createQuery; a null String field is
      // bound as SQL NULL, which the table accepts for every text column except id.
      @Override
      public void bind(SupportSQLiteStatement stmt, Message value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.level == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.level);
        }
        if (value.sex == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.sex);
        }
        if (value.avatar == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.avatar);
        }
        if (value.type == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.type);
        }
        if (value.roomid == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.roomid);
        }
        if (value.nick == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.nick);
        }
        if (value.from == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.from);
        }
        if (value.to == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.to);
        }
        if (value.lang == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.lang);
        }
        if (value.age == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.age);
        }
        if (value.newstype == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.newstype);
        }
        // at is bound with bindLong and has no null branch, matching its NOT NULL column;
        // loadAsync orders its results by this value.
        stmt.bindLong(13, value.at);
        if (value.atNick == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.atNick);
        }
        if (value.systemMessageType == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.systemMessageType);
        }
        if (value.body == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.body);
        }
        if (value.subject == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.subject);
        }
        if (value.button == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.button);
        }
        if (value.url == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.url);
        }
        if (value.exceptUser == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.exceptUser);
        }
        if (value.orderid == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.orderid);
        }
        if (value.picture == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.picture);
        }
        if (value.dollName == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.dollName);
        }
        // Booleans are stored as 1 for true and 0 for false; loadAsync reads any nonzero value
        // back as true.
        final int _tmp;
        _tmp = value.isClick ? 1 : 0;
        stmt.bindLong(24, _tmp);
        final int _tmp_1;
        _tmp_1 = value.readm ? 1 : 0;
        stmt.bindLong(25, _tmp_1);
      }
    };
    // A SharedSQLiteStatement hands out one compiled statement for reuse; acquire and release must
    // be paired, as setAllRead does.
    this.__preparedStmtOfSetAllRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update message set readm=1 where readm=0 and `to` like ?||'%'";
        return _query;
      }
    };
  }

  @Override
  public void insert(Message Message) {
    // Wrapping the single insert in a transaction lets endTransaction roll it back on an exception
    // and trigger the invalidation check for observers.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessage.insert(Message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setAllRead(String uid) {
    // The statement is taken before the transaction and released in finally only after
    // endTransaction, so it goes back for reuse even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetAllRead.acquire();
    __db.beginTransaction();
    try {
      // A null uid makes `?||'%'` NULL, so the LIKE matches no row and nothing is marked read.
      if (uid == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, uid);
      }
      // Flips readm from 0 to 1 for every message whose `to` starts with uid; as with any LIKE, a
      // % or _ inside uid acts as a wildcard.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetAllRead.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Message>> loadAsync(String uid, int pageInx, int pageSize) {
    // The interface query with its four placeholders in order: uid prefix, page index, page size
    // for the offset product, and page size again for the row limit.
    final String _sql = "select * from message where `to` like ?||'%'  ORDER By at DESC limit ?*?,?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    if (uid == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, uid);
    }
    // With pageInx 2 and pageSize 10 the clause reads limit 2*10,10: skip the 20 newest rows and
    // return up to the next 10.
    _statement.bindLong(2, pageInx);
    _statement.bindLong(3, pageSize);
    _statement.bindLong(4, pageSize);
    // ComputableLiveData runs compute on Room's query executor when the LiveData becomes active,
    // and again after each invalidate, posting the new list to the returned LiveData.
    return new androidx.lifecycle.ComputableLiveData<List<Message>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Message> compute() {
        // The observer is made once, on the first compute, and added as a weak observer so the
        // tracker does not keep this LiveData alive; any change to message calls invalidate, which
        // schedules a fresh compute.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("message") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Each compute reruns the same bound statement, so the uid and page stay fixed for the
        // life of this LiveData; another page needs a new loadAsync call.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name once per cursor; a missing column throws
          // IllegalArgumentException.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level");
          final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
          final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfRoomid = _cursor.getColumnIndexOrThrow("roomid");
          final int _cursorIndexOfNick = _cursor.getColumnIndexOrThrow("nick");
          final int _cursorIndexOfFrom = _cursor.getColumnIndexOrThrow("from");
          final int _cursorIndexOfTo = _cursor.getColumnIndexOrThrow("to");
          final int _cursorIndexOfLang = _cursor.getColumnIndexOrThrow("lang");
          final int _cursorIndexOfAge = _cursor.getColumnIndexOrThrow("age");
          final int _cursorIndexOfNewstype = _cursor.getColumnIndexOrThrow("newstype");
          final int _cursorIndexOfAt = _cursor.getColumnIndexOrThrow("at");
          final int _cursorIndexOfAtNick = _cursor.getColumnIndexOrThrow("atNick");
          final int _cursorIndexOfSystemMessageType = _cursor.getColumnIndexOrThrow("systemMessageType");
          final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
          final int _cursorIndexOfSubject = _cursor.getColumnIndexOrThrow("subject");
          final int _cursorIndexOfButton = _cursor.getColumnIndexOrThrow("button");
          final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
          final int _cursorIndexOfExceptUser = _cursor.getColumnIndexOrThrow("exceptUser");
          final int _cursorIndexOfOrderid = _cursor.getColumnIndexOrThrow("orderid");
          final int _cursorIndexOfPicture = _cursor.getColumnIndexOrThrow("picture");
          final int _cursorIndexOfDollName = _cursor.getColumnIndexOrThrow("dollName");
          final int _cursorIndexOfIsClick = _cursor.getColumnIndexOrThrow("isClick");
          final int _cursorIndexOfReadm = _cursor.getColumnIndexOrThrow("readm");
          // Sized from the cursor's row count.
          final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Message _item;
            _item = new Message();
            // getString returns null for NULL cells, so nullable columns come back as null fields.
            _item.id = _cursor.getString(_cursorIndexOfId);
            _item.level = _cursor.getString(_cursorIndexOfLevel);
            _item.sex = _cursor.getString(_cursorIndexOfSex);
            _item.avatar = _cursor.getString(_cursorIndexOfAvatar);
            _item.type = _cursor.getString(_cursorIndexOfType);
            _item.roomid = _cursor.getString(_cursorIndexOfRoomid);
            _item.nick = _cursor.getString(_cursorIndexOfNick);
            _item.from = _cursor.getString(_cursorIndexOfFrom);
            _item.to = _cursor.getString(_cursorIndexOfTo);
            _item.lang = _cursor.getString(_cursorIndexOfLang);
            _item.age = _cursor.getString(_cursorIndexOfAge);
            _item.newstype = _cursor.getString(_cursorIndexOfNewstype);
            _item.at = _cursor.getLong(_cursorIndexOfAt);
            _item.atNick = _cursor.getString(_cursorIndexOfAtNick);
            _item.systemMessageType = _cursor.getString(_cursorIndexOfSystemMessageType);
            _item.body = _cursor.getString(_cursorIndexOfBody);
            _item.subject = _cursor.getString(_cursorIndexOfSubject);
            _item.button = _cursor.getString(_cursorIndexOfButton);
            _item.url = _cursor.getString(_cursorIndexOfUrl);
            _item.exceptUser = _cursor.getString(_cursorIndexOfExceptUser);
            _item.orderid = _cursor.getString(_cursorIndexOfOrderid);
            _item.picture = _cursor.getString(_cursorIndexOfPicture);
            _item.dollName = _cursor.getString(_cursorIndexOfDollName);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsClick);
            _item.isClick = _tmp != 0;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfReadm);
            _item.readm = _tmp_1 != 0;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query to RoomSQLiteQuery only when this LiveData wrapper is garbage
      // collected, since compute may need the statement again at any time.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<Integer> getUnreadAsync(String uid) {
    // Counts unread rows with the same `to` prefix match that setAllRead uses, so calling
    // setAllRead for that uid drives this count to zero until new unread rows arrive.
    final String _sql = "select count(*) from message where readm=0 and `to` like ?||'%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (uid == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, uid);
    }
    return new androidx.lifecycle.ComputableLiveData<Integer>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected Integer compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("message") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final Integer _result;
          // count(*) yields one row even when nothing matches, giving 0; the null results only
          // cover an empty cursor or a NULL cell.
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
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
