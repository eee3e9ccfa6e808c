/*
 * Extends a blacklist row with an area string kept only in memory; the table gets no area column.
 */
package com.galtevik.callfilter.db.entity;

/**
 * A row of BlackListEntity as the module answers it, with the number's area.
 */
public class BlackListBean extends BlackListEntity {
    private String area;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
