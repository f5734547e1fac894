/*
 * Room entity for searched words. The unique index on userId and word means a repeated search
 * replaces the user's existing row instead of adding a second one.
 */
package com.cysalio.repository.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * A word a user searched for; one row per user and word, modified is when it was last searched
 * (ms).
 */
@Entity(indices = {@Index(value = {"userId", "word"}, unique = true)})
public class SearchHistory {
    @PrimaryKey(autoGenerate = true)
    public long id;
    @NonNull
    public String word;
    @NonNull
    public String userId;
    public long modified;

    // modified starts at the creation time and id stays 0; the insert turns that 0 into a newly
    // assigned key.
    public SearchHistory(@NonNull String userId, @NonNull String word) {
        this.userId = userId;
        this.word = word;
        this.modified = System.currentTimeMillis();
    }
}
