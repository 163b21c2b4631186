package com.dorrirex.luck.jpush;

/**
 * Extras of a push notification; type "10000" is an earnings notice.
 */
public class PushModel {

    private String type;

    public String getType() {
        // Never null: an absent type reads as the empty string.
        return type == null ? "" : type;
    }

    public PushModel setType(String type) {
        this.type = type;
        return this;
    }
}
