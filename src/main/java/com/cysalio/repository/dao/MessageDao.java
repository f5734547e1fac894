/*
 * Declares the Room queries over Message rows. It offers an insert that replaces by id, a bulk
 * mark-as-read, and, for recipients whose `to` starts with a given uid, a paged newest-first list
 * and an unread count.
 */
package com.cysalio.repository.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.cysalio.bean.im.Message;

import java.util.List;

@Dao
public interface MessageDao
{
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void insert(Message Message);

  /**
   * pageInx is zero-based: with 1 and 20, rows 21 to 40 come back.
   */
  @Query("select * from message where `to` like :uid||'%' " +
          " ORDER By at DESC limit :pageInx*:pageSize,:pageSize")
  LiveData<List<Message>> loadAsync(String uid, int pageInx, int pageSize);

  @Query("update message set readm=1 where readm=0 and `to` like :uid||'%'")
  void setAllRead(String uid);
  
  @Query("select count(*) from message where readm=0 and `to` like :uid||'%'")
  LiveData<Integer> getUnreadAsync(String uid);
}
