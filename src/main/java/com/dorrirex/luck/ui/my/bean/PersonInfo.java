/*
 * Holds one user's profile and earnings figures as a Lombok @Data bean, which generates getters,
 * setters, equals, hashCode and toString.
 */
package com.dorrirex.luck.ui.my.bean;

import lombok.Data;

@Data
public class PersonInfo {
    private String dateOfBirth;
    private String headImage;
    private int sex;
    private String name;
    private String userCode;//邀好友码
    private String levelName;
    private String userId;
    private int alipayStatus;
    private String money;
    private String todayEarnings;//今日收益
    private String montyEstimate;//本月预计收益
}
