/*
 * Declares the blacklist table's operations: insert, delete matched by primary key, removal of
 * every row, and a full listing ordered highest id first.
 */
package com.galtevik.callfilter.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.galtevik.callfilter.db.entity.BlackListEntity;

import java.util.List;

@Dao
public interface BlackListDao {
    @Insert
    void insert(BlackListEntity blackList);

    @Delete
    void delete(BlackListEntity blackList);

    @Query("DELETE FROM blacklist_entity")
    void deleteAll();

    @Query("SELECT * from blacklist_entity ORDER BY id DESC")
    List<BlackListEntity> findAll();
}
