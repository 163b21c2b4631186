package com.dorrirex.luck.utils.dataselect;

/**
 * Description: <DateSelectLisenter><br>
 * 日期选择接口<br>
 */

public interface DateSelectLisenter {

    /**
     * 返回选择的日期
     */
    void onRetruDateString(String selectDate);

}
