/*
 * Maps one row of the Room table blacklist_entity: a phone string and a recordTime string, keyed
 * by a generated integer id.
 */
package com.galtevik.callfilter.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "blacklist_entity")
public class BlackListEntity {
    /**
     * With autoGenerate, Room treats an id of 0 as unset and lets SQLite pick the next id on
     * insert.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String phone;
    private String recordTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }
}
