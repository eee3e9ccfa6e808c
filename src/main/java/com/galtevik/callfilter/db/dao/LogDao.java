/*
 * Declares two read-only log queries, both newest id first: one capped at a given row count, one
 * keeping rows whose number contains the given text.
 */
package com.galtevik.callfilter.db.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.galtevik.callfilter.db.entity.LogEntity;

import java.util.List;

@Dao
public interface LogDao {
    @Query("SELECT * from log_entity ORDER BY id DESC LIMIT :limit")
    List<LogEntity> findAllData(int limit);

    @Query("SELECT * from log_entity WHERE number LIKE '%' || :number || '%' ORDER BY id DESC")
    List<LogEntity> findList(String number);
}
