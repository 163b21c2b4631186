/*
 * Holds a user id, name and url; Lombok @Data writes its accessors.
 */
package com.dorrirex.luck.ui.my.bean;

import lombok.Data;

@Data
public class QueryUserInfo {

    private String userId;
    private String name;
    private String url;
}
