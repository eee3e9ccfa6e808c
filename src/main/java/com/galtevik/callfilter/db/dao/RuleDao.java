/*
 * Declares rule storage: insert, update and delete by primary key, clearing, and reads ordered by
 * the order column, highest first. The LiveData reads re-query when rule_entity changes, while
 * findEnabled reads once.
 */
package com.galtevik.callfilter.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.galtevik.callfilter.db.entity.RuleEntity;

import java.util.List;

@Dao
public interface RuleDao {
    @Insert
    void insert(RuleEntity rule);

    @Delete
    void delete(RuleEntity rule);

    @Update
    void update(RuleEntity rule);

    @Query("DELETE FROM rule_entity")
    void deleteAll();

    @Query("SELECT * from rule_entity ORDER BY `order` DESC")
    LiveData<List<RuleEntity>> findAll();

    @Query("SELECT * from rule_entity WHERE `enabled` = 1 ORDER BY `order` DESC")
    List<RuleEntity> findEnabled();

    /**
     * MAX over an empty table is NULL, so the observed value stays null until a rule exists.
     */
    @Query("SELECT MAX(`order`) FROM rule_entity")
    LiveData<Integer> highestOrder();
}
