/*
 * Room DAO for whitelist_entity: add or remove one row, clear the table, and read every row with
 * the highest id first. Room builds the implementation from these annotations.
 */
package com.galtevik.callfilter.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.galtevik.callfilter.db.entity.WhiteListEntity;

import java.util.List;

@Dao
public interface WhiteListDao {
    @Insert
    void insert(WhiteListEntity whiteList);

    @Delete
    void delete(WhiteListEntity whiteList);

    @Query("DELETE FROM whitelist_entity")
    void deleteAll();

    @Query("SELECT * from whitelist_entity ORDER BY id DESC")
    List<WhiteListEntity> findAll();
}
