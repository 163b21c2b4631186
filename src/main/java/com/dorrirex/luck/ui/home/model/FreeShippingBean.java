/*
 * Id and name pair set through the constructor or chainable setters; both getters return ""
 * instead of null.
 */
package com.dorrirex.luck.ui.home.model;

public class FreeShippingBean {


    private String id;
    private String name;

    public FreeShippingBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public FreeShippingBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public FreeShippingBean setName(String name) {
        this.name = name;
        return this;
    }
}
