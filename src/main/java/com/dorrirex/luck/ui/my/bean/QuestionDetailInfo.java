/*
 * Has the same title and content shape as ProblemDetailInfo, with Lombok accessors.
 */
package com.dorrirex.luck.ui.my.bean;

import lombok.Data;

@Data
public class QuestionDetailInfo {
    private String title;
    private String content;
}
