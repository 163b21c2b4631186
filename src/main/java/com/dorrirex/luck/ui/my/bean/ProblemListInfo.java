/*
 * Pairs an id with a title for one list entry, with accessors generated by Lombok.
 */
package com.dorrirex.luck.ui.my.bean;

import lombok.Data;

@Data
public class ProblemListInfo {
    private String dataId;
    private String title;
}
