/*
 * Maps one row of the Room table log_entity: a number, an action and a tag as nullable text, and a
 * created value as a long, under a generated id.
 */
package com.galtevik.callfilter.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "log_entity")
public class LogEntity {
    /**
     * Left at 0, the id is assigned by SQLite on insert; a nonzero id is inserted as given.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String number;
    private String action;
    private String tag;
    /**
     * Because this is a primitive, Room makes the column NOT NULL, and a row saved without setting
     * it stores 0.
     */
    private long created;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }
}
