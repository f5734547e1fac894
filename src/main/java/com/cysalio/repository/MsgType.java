/*
 * Room entity for table msgtype that holds one row per user and type pair, keyed on both columns
 * together.
 */
package com.cysalio.repository;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * A message type a user has, kept in table msgtype.
 */
@Entity(tableName = "msgtype", primaryKeys = {"userId", "type"})
public class MsgType {
    @NonNull
    public String userId;
    @NonNull
    public String type;
}
