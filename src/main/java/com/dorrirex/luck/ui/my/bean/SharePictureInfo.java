/*
 * Wraps a single picture string; @Data gives it a getter, setter and toString.
 */
package com.dorrirex.luck.ui.my.bean;

import lombok.Data;

@Data
public class SharePictureInfo {

    private String picture;//分享图片
}
