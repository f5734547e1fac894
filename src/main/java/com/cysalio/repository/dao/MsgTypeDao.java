/*
 * Declares Room access to MsgType rows: a REPLACE insert, a blocking lookup of one row by userId
 * and type, and a LiveData list of every row for a userId.
 */
package com.cysalio.repository.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.cysalio.repository.MsgType;

import java.util.List;

@Dao
public interface MsgTypeDao
{
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void insert(MsgType news);

  @Query("select * from msgtype where userId = :userId and type = :type")
  MsgType get(String userId, String type);

  @Query("select * from msgtype where userId = :userId")
  LiveData<List<MsgType>> loadAllAsync(String userId);
}
