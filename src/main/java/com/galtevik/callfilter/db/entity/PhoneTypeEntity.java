/*
 * Maps one row of the Room table phonetype_entity: a phonetype string and a recordTime string
 * under a generated id.
 */
package com.galtevik.callfilter.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "phonetype_entity")
public class PhoneTypeEntity {
    /**
     * Room assigns the id on insert while it is still 0.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String phonetype;
    /**
     * Kept as text, so no date format is enforced and ordering by it follows string order.
     */
    private String recordTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhonetype() {
        return phonetype;
    }

    public void setPhonetype(String phonetype) {
        this.phonetype = phonetype;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }
}
