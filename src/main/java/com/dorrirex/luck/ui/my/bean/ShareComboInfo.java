/*
 * Lombok @Data generates the getter, setter, equals, hashCode and toString for pics.
 */
package com.dorrirex.luck.ui.my.bean;

import lombok.Data;

@Data
public class ShareComboInfo {

    private String pics;//分享图片，逗号分隔
}
