/*
 * Declares phone-type operations: insert, delete matched by primary key, removal of every row, and
 * a listing ordered highest id first.
 */
package com.galtevik.callfilter.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.galtevik.callfilter.db.entity.PhoneTypeEntity;

import java.util.List;

@Dao
public interface PhoneTypeDao {
    @Insert
    void insert(PhoneTypeEntity phonetype);

    @Delete
    void delete(PhoneTypeEntity phonetype);

    @Query("DELETE FROM phonetype_entity")
    void deleteAll();

    @Query("SELECT * from phonetype_entity ORDER BY id DESC")
    List<PhoneTypeEntity> findAll();
}
