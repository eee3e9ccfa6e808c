/*
 * Declares place record operations: insert, delete by primary key, removal of every row, and a
 * full listing ordered highest id first.
 */
package com.galtevik.callfilter.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.galtevik.callfilter.db.entity.PlaceOwnShipEntity;

import java.util.List;

@Dao
public interface PlaceOwnShipDao {
    @Insert
    void insert(PlaceOwnShipEntity place);

    @Delete
    void delete(PlaceOwnShipEntity place);

    @Query("DELETE FROM placeownship_entity")
    void deleteAll();

    @Query("SELECT * from placeownship_entity ORDER BY id DESC")
    List<PlaceOwnShipEntity> findAll();
}
