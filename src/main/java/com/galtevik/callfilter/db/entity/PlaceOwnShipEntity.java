/*
 * Room row of placeownship_entity: a place name, a city code and a record time. Its id is a plain
 * primary key that the caller supplies and the table keeps as given, so inserting the same id
 * twice fails with a constraint error.
 */
package com.galtevik.callfilter.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "placeownship_entity")
public class PlaceOwnShipEntity {
    @PrimaryKey
    private int id;
    private String place;
    private String recordTime;
    private String cityCode;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
