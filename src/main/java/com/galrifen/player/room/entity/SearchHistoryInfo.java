/*
 * Room entity for one remembered search term per row; the unique index on searchKey makes a
 * repeated term conflict with its old row, which the DAO's INSERT OR REPLACE deletes before
 * writing a new one.
 */
package com.galrifen.player.room.entity;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(indices = @Index(value = "searchKey", unique = true))
public final class SearchHistoryInfo {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public String searchKey;

    public SearchHistoryInfo(String searchKey) {
        this.searchKey = searchKey;
    }

    public SearchHistoryInfo() {
        this("");
    }

    public final long getId() {
        return id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final String getSearchKey() {
        return searchKey;
    }

    public final void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }
}
