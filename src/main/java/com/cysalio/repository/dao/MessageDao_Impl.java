package com.cysalio.repository.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.b;
import androidx.room.c;
import androidx.room.d;
import androidx.sqlite.db.e;

import com.cysalio.bean.im.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * DAO for Message rows. Booleans are stored as 0/1 integers, and both LiveData queries watch the
 * message table.
 */
public final class MessageDao_Impl implements MessageDao {
  private final RoomDatabase __db;

  private final androidx.room.a __insertionAdapterOfMessage;

  private final d __preparedStmtOfSetAllRead;

  public MessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The column order in the INSERT must match bind positions 1 to 25 below.
    this.__insertionAdapterOfMessage = new androidx.room.a<Message>(__db) {
      @Override
      public String createQuery() {
        // REPLACE removes any row with the same id and writes the new one. readm and isClick
        // therefore take the incoming object's values, and a re-delivered message whose readm is
        // false shows as unread again.
        return "INSERT OR REPLACE INTO `Message`(`id`,`level`,`sex`,`avatar`,`type`,`roomid`,`nick`,`from`,`to`,`lang`,`age`,`newstype`,`at`,`atNick`,`systemMessageType`,`body`,`subject`,`button`,`url`,`exceptUser`,`orderid`,`picture`,`dollName`,`isClick`,`readm`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(e stmt, Message value) {
        // Every text field branches on null before binding. This matches the nullable TEXT columns
        // of the schema, except id, which the table declares NOT NULL.
        if (value.id == null) {
          stmt.a(1);
        } else {
          stmt.a(1, value.id);
        }
        if (value.level == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.level);
        }
        if (value.sex == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.sex);
        }
        if (value.avatar == null) {
          stmt.a(4);
        } else {
          stmt.a(4, value.avatar);
        }
        if (value.type == null) {
          stmt.a(5);
        } else {
          stmt.a(5, value.type);
        }
        if (value.roomid == null) {
          stmt.a(6);
        } else {
          stmt.a(6, value.roomid);
        }
        if (value.nick == null) {
          stmt.a(7);
        } else {
          stmt.a(7, value.nick);
        }
        if (value.from == null) {
          stmt.a(8);
        } else {
          stmt.a(8, value.from);
        }
        if (value.to == null) {
          stmt.a(9);
        } else {
          stmt.a(9, value.to);
        }
        if (value.lang == null) {
          stmt.a(10);
        } else {
          stmt.a(10, value.lang);
        }
        if (value.age == null) {
          stmt.a(11);
        } else {
          stmt.a(11, value.age);
        }
        if (value.newstype == null) {
          stmt.a(12);
        } else {
          stmt.a(12, value.newstype);
        }
        // at is a primitive long, so it needs no null branch; its column is INTEGER NOT NULL.
        stmt.a(13, value.at);
        if (value.atNick == null) {
          stmt.a(14);
        } else {
          stmt.a(14, value.atNick);
        }
        if (value.systemMessageType == null) {
          stmt.a(15);
        } else {
          stmt.a(15, value.systemMessageType);
        }
        if (value.body == null) {
          stmt.a(16);
        } else {
          stmt.a(16, value.body);
        }
        if (value.subject == null) {
          stmt.a(17);
        } else {
          stmt.a(17, value.subject);
        }
        if (value.button == null) {
          stmt.a(18);
        } else {
          stmt.a(18, value.button);
        }
        if (value.url == null) {
          stmt.a(19);
        } else {
          stmt.a(19, value.url);
        }
        if (value.exceptUser == null) {
          stmt.a(20);
        } else {
          stmt.a(20, value.exceptUser);
        }
        if (value.orderid == null) {
          stmt.a(21);
        } else {
          stmt.a(21, value.orderid);
        }
        if (value.picture == null) {
          stmt.a(22);
        } else {
          stmt.a(22, value.picture);
        }
        if (value.dollName == null) {
          stmt.a(23);
        } else {
          stmt.a(23, value.dollName);
        }
        final int _tmp;
        // true is stored as 1 and false as 0. Reading back treats any non-zero value as true.
        _tmp = value.isClick ? 1 : 0;
        stmt.a(24, _tmp);
        final int _tmp_1;
        _tmp_1 = value.readm ? 1 : 0;
        stmt.a(25, _tmp_1);
      }
    };
    this.__preparedStmtOfSetAllRead = new d(__db) {
      @Override
      public String createQuery() {
        final String _query = "update message set readm=1 where readm=0 and `to` like ?||'%'";
        return _query;
      }
    };
  }

  @Override
  public void insert(Message Message) {
    // A single insert is still wrapped in a transaction, so the write commits as one unit.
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
    // The prepared statement is shared. It is acquired before the transaction and released in
    // finally, so a failed update still returns it.
    final e _stmt = __preparedStmtOfSetAllRead.acquire();
    __db.beginTransaction();
    try {
      if (uid == null) {
        _stmt.a(1);
      } else {
        _stmt.a(1, uid);
      }
      _stmt.a();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetAllRead.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Message>> loadAsync(String uid, int pageInx, int pageSize) {
    // LIMIT offset,count with offset = pageInx*pageSize. For example, pageInx 2 with pageSize 20
    // skips 40 rows and returns rows 41 to 60 by at, descending. pageSize is bound twice because
    // it appears twice.
    final String _sql = "select * from message where `to` like ?||'%'  ORDER By at DESC limit ?*?,?";
    final c _statement = c.a(_sql, 4);
    if (uid == null) {
      _statement.a(1);
    } else {
      _statement.a(1, uid);
    }
    _statement.a(2, pageInx);
    _statement.a(3, pageSize);
    _statement.a(4, pageSize);
    // Arguments are bound once, here. Every recompute reuses them, so a different uid or page
    // needs a new call.
    return new androidx.lifecycle.c<List<Message>>(__db.getQueryExecutor()) {
      private b.b_2 _observer;

      @Override
      protected List<Message> compute() {
        // The observer is registered on the first compute, which runs on the query executor.
        // Afterwards, any change to message recomputes the list.
        if (_observer == null) {
          _observer = new b.b_2("message") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().b(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column indices are resolved once per query. A missing column throws instead of reading
          // the wrong one.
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
          // The list is sized from the row count. An empty result gives an empty list, never null.
          final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Message _item;
            _item = new Message();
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
          // The cursor is closed even when mapping a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The bound statement is released only when this object is garbage-collected.
        _statement.a();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<Integer> getUnreadAsync(String uid) {
    final String _sql = "select count(*) from message where readm=0 and `to` like ?||'%'";
    final c _statement = c.a(_sql, 1);
    if (uid == null) {
      _statement.a(1);
    } else {
      _statement.a(1, uid);
    }
    return new androidx.lifecycle.c<Integer>(__db.getQueryExecutor()) {
      private b.b_2 _observer;

      @Override
      protected Integer compute() {
        if (_observer == null) {
          _observer = new b.b_2("message") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().b(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final Integer _result;
          // count(*) always yields exactly one non-NULL row, so the null branches are never taken
          // for this query.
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
        _statement.a();
      }
    }.getLiveData();
  }
}
