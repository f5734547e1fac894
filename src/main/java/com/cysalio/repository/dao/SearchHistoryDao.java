/*
 * Room DAO over SearchHistory rows: insert records or refreshes a word, getLatest reads a user's
 * newest words, and deleteOtherRecord trims that user's history down to a fixed count.
 */
package com.cysalio.repository.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.cysalio.repository.entity.SearchHistory;

import java.util.List;

/**
 * With keep 0 the subquery is empty, so all of the user's rows are deleted. SQLite treats a
 * negative limit as no limit, so a negative n returns every row and a negative keep deletes
 * nothing.
 */
@Dao
public interface SearchHistoryDao
{
  /**
   * A word the user already has replaces its old row, so it counts as searched now.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void insert(SearchHistory history);

  /**
   * The user's last n words, newest first.
   */
  @Query("select word from SearchHistory where userId = :uid order by modified desc limit :n")
  List<String> getLatest(String uid, int n);

  /**
   * Deletes all of the user's words but the newest keep ones.
   */
  @Query("delete from SearchHistory where userId = :uid and id not in " +
          "(select id from SearchHistory where userId = :uid order by modified desc limit :keep)")
  void deleteOtherRecord(String uid, int keep);
}
