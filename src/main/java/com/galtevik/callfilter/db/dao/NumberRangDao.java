/*
 * Declares number-range operations in which bulk delete and listing are both scoped to one type
 * value, with listing highest id first. A null type equals nothing in SQL, so those calls then
 * touch no rows.
 */
package com.galtevik.callfilter.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.galtevik.callfilter.db.entity.NumberRangEntity;

import java.util.List;

@Dao
public interface NumberRangDao {
    @Insert
    void insert(NumberRangEntity numberRang);

    @Delete
    void delete(NumberRangEntity numberRang);

    @Query("DELETE FROM numberrang_entity WHERE type = :type")
    void deleteAll(String type);

    @Query("SELECT * from numberrang_entity WHERE type = :type ORDER BY id DESC")
    List<NumberRangEntity> findAll(String type);
}
