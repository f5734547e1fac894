/*
 * Implements AppDatabase on top of Room's open helper. createOpenHelper wires a RoomOpenHelper
 * delegate that creates, drops and checks the SearchHistory and Message tables.
 * createInvalidationTracker names those tables for change tracking, and each DAO getter hands out
 * one lazily built DAO bound to this database. clearAllTables empties both tables in one
 * transaction, then checkpoints and compacts the file. The CREATE statements, the column checks in
 * validateMigration and the DAOs' SQL all describe the same columns, so a change to one needs the
 * matching change in the others.
 */
package com.cysalio.repository;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.cysalio.repository.dao.MessageDao;
import com.cysalio.repository.dao.MessageDao_Impl;
import com.cysalio.repository.dao.SearchHistoryDao;
import com.cysalio.repository.dao.SearchHistoryDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so the unlocked first read in the getter sees a fully built DAO that another thread
   * published.
   */
  private volatile SearchHistoryDao _searchHistoryDao;

  private volatile MessageDao _messageDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 here matches the @Database version; the two strings after the delegate are the
    // identity and legacy hashes that RoomOpenHelper compares with room_master_table when an
    // existing file is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SearchHistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `word` TEXT NOT NULL, `userId` TEXT NOT NULL, `modified` INTEGER NOT NULL)");
        // Unique index over (userId, word), so a user cannot store the same word twice.
        _db.execSQL("CREATE UNIQUE INDEX `index_SearchHistory_userId_word` ON `SearchHistory` (`userId`, `word`)");
        // Only id and the integer columns at, isClick and readm are NOT NULL; every other Message
        // column may hold NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Message` (`id` TEXT NOT NULL, `level` TEXT, `sex` TEXT, `avatar` TEXT, `type` TEXT, `roomid` TEXT, `nick` TEXT, `from` TEXT, `to` TEXT, `lang` TEXT, `age` TEXT, `newstype` TEXT, `at` INTEGER NOT NULL, `atNick` TEXT, `systemMessageType` TEXT, `body` TEXT, `subject` TEXT, `button` TEXT, `url` TEXT, `exceptUser` TEXT, `orderid` TEXT, `picture` TEXT, `dollName` TEXT, `isClick` INTEGER NOT NULL, `readm` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // validateMigration expects this index by name, so it has to be created alongside the
        // primary key.
        _db.execSQL("CREATE UNIQUE INDEX `index_Message_id` ON `Message` (`id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the identity hash so a later open can tell whether the file's schema matches
        // this code.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"2e014accfce0ada26bcb6fc517a1aaf6\")");
      }

      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Drops only the two entity tables; room_master_table stays.
        _db.execSQL("DROP TABLE IF EXISTS `SearchHistory`");
        _db.execSQL("DROP TABLE IF EXISTS `Message`");
      }

      @Override
      protected void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Forwards to the callbacks added on the builder, which include AppDatabase's callback
        // that marks the database as created.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // The database handle and invalidation tracker are set up before the builder's onOpen
        // callbacks run, so those callbacks can already query and observe.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Rebuilds the expected shape of each table, column by column with its type, NOT NULL flag
        // and primary key position, plus its indices and no foreign keys. It compares this with
        // what TableInfo.read finds in the file, and any difference throws IllegalStateException
        // carrying both shapes.
        final HashMap<String, TableInfo.Column> _columnsSearchHistory = new HashMap<String, TableInfo.Column>(4);
        _columnsSearchHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSearchHistory.put("word", new TableInfo.Column("word", "TEXT", true, 0));
        _columnsSearchHistory.put("userId", new TableInfo.Column("userId", "TEXT", true, 0));
        _columnsSearchHistory.put("modified", new TableInfo.Column("modified", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchHistory = new HashSet<TableInfo.Index>(1);
        _indicesSearchHistory.add(new TableInfo.Index("index_SearchHistory_userId_word", true, Arrays.asList("userId","word")));
        final TableInfo _infoSearchHistory = new TableInfo("SearchHistory", _columnsSearchHistory, _foreignKeysSearchHistory, _indicesSearchHistory);
        final TableInfo _existingSearchHistory = TableInfo.read(_db, "SearchHistory");
        if (! _infoSearchHistory.equals(_existingSearchHistory)) {
          throw new IllegalStateException("Migration didn't properly handle SearchHistory(com.cysalio.repository.entity.SearchHistory).\n"
                  + " Expected:\n" + _infoSearchHistory + "\n"
                  + " Found:\n" + _existingSearchHistory);
        }
        // Capacity 25 matches the number of Message columns listed below.
        final HashMap<String, TableInfo.Column> _columnsMessage = new HashMap<String, TableInfo.Column>(25);
        _columnsMessage.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsMessage.put("level", new TableInfo.Column("level", "TEXT", false, 0));
        _columnsMessage.put("sex", new TableInfo.Column("sex", "TEXT", false, 0));
        _columnsMessage.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0));
        _columnsMessage.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsMessage.put("roomid", new TableInfo.Column("roomid", "TEXT", false, 0));
        _columnsMessage.put("nick", new TableInfo.Column("nick", "TEXT", false, 0));
        _columnsMessage.put("from", new TableInfo.Column("from", "TEXT", false, 0));
        _columnsMessage.put("to", new TableInfo.Column("to", "TEXT", false, 0));
        _columnsMessage.put("lang", new TableInfo.Column("lang", "TEXT", false, 0));
        _columnsMessage.put("age", new TableInfo.Column("age", "TEXT", false, 0));
        _columnsMessage.put("newstype", new TableInfo.Column("newstype", "TEXT", false, 0));
        _columnsMessage.put("at", new TableInfo.Column("at", "INTEGER", true, 0));
        _columnsMessage.put("atNick", new TableInfo.Column("atNick", "TEXT", false, 0));
        _columnsMessage.put("systemMessageType", new TableInfo.Column("systemMessageType", "TEXT", false, 0));
        _columnsMessage.put("body", new TableInfo.Column("body", "TEXT", false, 0));
        _columnsMessage.put("subject", new TableInfo.Column("subject", "TEXT", false, 0));
        _columnsMessage.put("button", new TableInfo.Column("button", "TEXT", false, 0));
        _columnsMessage.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsMessage.put("exceptUser", new TableInfo.Column("exceptUser", "TEXT", false, 0));
        _columnsMessage.put("orderid", new TableInfo.Column("orderid", "TEXT", false, 0));
        _columnsMessage.put("picture", new TableInfo.Column("picture", "TEXT", false, 0));
        _columnsMessage.put("dollName", new TableInfo.Column("dollName", "TEXT", false, 0));
        _columnsMessage.put("isClick", new TableInfo.Column("isClick", "INTEGER", true, 0));
        _columnsMessage.put("readm", new TableInfo.Column("readm", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessage = new HashSet<TableInfo.Index>(1);
        _indicesMessage.add(new TableInfo.Index("index_Message_id", true, Arrays.asList("id")));
        final TableInfo _infoMessage = new TableInfo("Message", _columnsMessage, _foreignKeysMessage, _indicesMessage);
        final TableInfo _existingMessage = TableInfo.read(_db, "Message");
        if (! _infoMessage.equals(_existingMessage)) {
          throw new IllegalStateException("Migration didn't properly handle Message(com.cysalio.bean.im.Message).\n"
                  + " Expected:\n" + _infoMessage + "\n"
                  + " Found:\n" + _existingMessage);
        }
      }
    }, "2e014accfce0ada26bcb6fc517a1aaf6", "96d892418fd41031a83b2055bee8c424");
    // The open helper takes its file name from the builder configuration, here
    // AppDatabase.DATABASE_NAME, and the configuration's factory picks the SQLite implementation.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected androidx.room.InvalidationTracker createInvalidationTracker() {
    // Only tables listed here can be observed; MessageDao_Impl registers its LiveData queries
    // against Message.
    return new androidx.room.InvalidationTracker(this, "SearchHistory","Message");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, even though the builder allows main-thread queries.
    super.assertNotMainThread();
    final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes commit together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `SearchHistory`");
      _db.execSQL("DELETE FROM `Message`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint moves committed pages into the main file
      // before compaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while the caller still holds an
      // outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public SearchHistoryDao searchhitoryDao() {
    // Double-checked creation: the fast path skips the lock once the DAO exists, and the second
    // null check under the lock stops two threads from building two DAOs.
    if (_searchHistoryDao != null) {
      return _searchHistoryDao;
    } else {
      synchronized(this) {
        if(_searchHistoryDao == null) {
          _searchHistoryDao = new SearchHistoryDao_Impl(this);
        }
        return _searchHistoryDao;
      }
    }
  }

  @Override
  public MessageDao messageDao() {
    // Same lazy, single-instance pattern as searchhitoryDao.
    if (_messageDao != null) {
      return _messageDao;
    } else {
      synchronized(this) {
        if(_messageDao == null) {
          _messageDao = new MessageDao_Impl(this);
        }
        return _messageDao;
      }
    }
  }
}
