/*
 * Holds four account values with plain getters and setters. Lombok's @Data adds equals, hashCode
 * and toString. Each setter is written out and returns void, so none of them can be chained, even
 * though chained accessors are requested.
 */
package com.dorrirex.luck.ui.my.bean;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class AliAccountInfo {
    /**
     * Reads as 0.0 until set.
     */
    private double um_balance;
    private String uaa_account;
    private String uaa_name;
    private String uaa_id;

    public void setUm_balance(double um_balance) {
        this.um_balance = um_balance;
    }

    public void setUaa_account(String uaa_account) {
        this.uaa_account = uaa_account;
    }

    public void setUaa_name(String uaa_name) {
        this.uaa_name = uaa_name;
    }

    public void setUaa_id(String uaa_id) {
        this.uaa_id = uaa_id;
    }

    public double getUm_balance() {
        return um_balance;
    }

    public String getUaa_account() {
        return uaa_account;
    }

    public String getUaa_name() {
        return uaa_name;
    }

    public String getUaa_id() {
        return uaa_id;
    }
}
