/*
 * Holds one record of ids, a creation date string and an int amount, unlike the string money in
 * PersonInfo.
 */
package com.dorrirex.luck.ui.my.bean;

import lombok.Data;

@Data
public class TiXianRecordInfo {
    private String id;
    private String userId;
    private int money;
    private String createDate;
}
