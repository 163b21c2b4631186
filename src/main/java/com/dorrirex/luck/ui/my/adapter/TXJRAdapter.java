/*
 * Binds a withdrawal record row: the amount with a leading minus sign, and its creation date.
 */
package com.dorrirex.luck.ui.my.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.my.bean.GetUserWithdrawRecordList;
import com.evletor.library.utils.StringUtil;

public class TXJRAdapter extends BaseQuickAdapter<GetUserWithdrawRecordList.DataBean, BaseViewHolder> {
    public TXJRAdapter() {
        super(R.layout.item_ti_xian_ji_ru);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetUserWithdrawRecordList.DataBean item) {

        // A "-" is put before the amount that StringUtil.getIsInteger returns, so every record
        // reads as money going out.
        helper.setText(R.id.tv_money,"-"+ StringUtil.getIsInteger(item.getMoney()));
        helper.setText(R.id.tv_time, item.getCreateDate());
    }
}
