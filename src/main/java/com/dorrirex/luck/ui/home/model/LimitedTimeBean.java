/*
 * Holds one time slot entry: an id, a date string, a display name and an int type, all given to
 * the constructor. It implements Serializable and keeps only String and int fields. The String
 * getters return "" for null, and the setters return this so changes can be chained.
 */
package com.dorrirex.luck.ui.home.model;

import java.io.Serializable;

public class LimitedTimeBean implements Serializable {

    private String id;
    private String seckillDate;
    private String name;
    private int dataType;

    /**
     * No defaults or checks: nulls are stored as given and only turn into "" when read back.
     */
    public LimitedTimeBean(String id, String seckillDate, String name, int dataType) {
        this.id = id;
        this.seckillDate = seckillDate;
        this.name = name;
        this.dataType = dataType;
    }

    public String getSeckillDate() {
        if (seckillDate == null) {
            return "";
        } else {
            return seckillDate;
        }
    }

    public LimitedTimeBean setSeckillDate(String seckillDate) {
        this.seckillDate = seckillDate;
        return this;
    }

    public String getId() {
        if (id == null) {
            return "";
        } else {
            return id;
        }
    }

    public LimitedTimeBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getName() {
        if (name == null) {
            return "";
        } else {
            return name;
        }
    }

    public LimitedTimeBean setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * Returns the stored int unchanged, with no null mapping or range check.
     */
    public int getDataType() {
        return dataType;
    }

    public LimitedTimeBean setDataType(int dataType) {
        this.dataType = dataType;
        return this;
    }
}
