/*
 * Holds three user strings with plain getters and setters. Lombok's @Data adds equals, hashCode
 * and toString, and the written-out setters return void, so they do not chain.
 */
package com.dorrirex.luck.ui.my.bean;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class LoginUserInfo {

    /**
     * Reads as null until set.
     */
    private String userId;
    private String userCode;
    private String levelName;


    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getLevelName() {
        return levelName;
    }
}
