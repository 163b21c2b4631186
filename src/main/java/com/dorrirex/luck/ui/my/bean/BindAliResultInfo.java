/*
 * Carries one dataId string, which reads as null until set; the written-out setter returns void.
 */
package com.dorrirex.luck.ui.my.bean;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class BindAliResultInfo {
    private String dataId;

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getDataId() {
        return dataId;
    }
}
