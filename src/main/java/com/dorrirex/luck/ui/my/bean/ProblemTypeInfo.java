/*
 * Pairs an id with a display name; @Data generates its accessors and equality.
 */
package com.dorrirex.luck.ui.my.bean;

import lombok.Data;

@Data
public class ProblemTypeInfo {
    private String dataId;
    private String name;
}
