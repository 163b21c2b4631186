/*
 * Holds one entry's phone, head image, name, level name and creation date, with accessors
 * generated by Lombok @Data.
 */
package com.dorrirex.luck.ui.my.bean;

import lombok.Data;

@Data
public class UserFansInfo {
    private String phone;
    private String headImage;
    private String name;
    private String levelName;
    private String createDate;
}
