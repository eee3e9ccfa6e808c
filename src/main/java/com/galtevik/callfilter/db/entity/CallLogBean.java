/*
 * Extends a log row with an area string kept only in memory; the table gets no area column.
 */
package com.galtevik.callfilter.db.entity;

/**
 * A row of LogEntity as the module answers it, with the number's area.
 */
public class CallLogBean extends LogEntity {
    private String area;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
