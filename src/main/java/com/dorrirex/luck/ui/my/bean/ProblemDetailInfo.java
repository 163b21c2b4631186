/*
 * Carries a title and content pair, with accessors generated by Lombok @Data.
 */
package com.dorrirex.luck.ui.my.bean;

import lombok.Data;

@Data
public class ProblemDetailInfo {
    private String title;
    private String content;
}
