/*
 * Shows a date picker as a full-width dialog anchored to the bottom of the window, limited to the
 * range between the two yyyy-MM-dd strings given to the constructor. The constructor loads the
 * layout and hands the range to the embedded DateSelectView. The select button passes that view's
 * year-month-day string to the registered listener, if one is set, and both buttons close the
 * dialog.
 */
package com.dorrirex.luck.utils.dataselect;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dorrirex.luck.R;

public class DateSelectDialog extends Dialog implements View.OnClickListener {

    private DateSelectView dateSelectView;
    private DateSelectLisenter dateSelectLisenter;
    private String beginTime,endTime;
    private TextView tvTitle;

    public DateSelectDialog(Context context, String beginTime,String endTime) {
        super(context, R.style.TransparentDialog);
        // The layout must be loaded before initViews, because its findViewById calls search this
        // content view.
        this.setContentView(R.layout.dialog_date_select);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.beginTime = beginTime;
        this.endTime = endTime;
        // The range fields are assigned first because initViews passes them straight to
        // setDataInfo.
        this.initViews();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        this.dateSelectView = this.findViewById(R.id.dateSelectView);
        tvTitle = this.findViewById(R.id.tv_title);
        this.findViewById(R.id.tv_cancle).setOnClickListener(this);
        this.findViewById(R.id.tv_select).setOnClickListener(this);
        dateSelectView.setDataInfo(beginTime, endTime);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancle) {
            DateSelectDialog.this.dismiss();
        } else if (id == R.id.tv_select) {
            if (dateSelectLisenter != null) {
                // The string is read before dismiss and is unpadded, e.g. "2021-3-5".
                dateSelectLisenter.onRetruDateString(dateSelectView.getDataString());
            }
            DateSelectDialog.this.dismiss();
        }
    }


    /** 注册回调接口 */
    public void setDateSelectLisenter(DateSelectLisenter dateSelectLisenter) {
        this.dateSelectLisenter = dateSelectLisenter;
    }

    public void setDialogTitle(String title){
        // tvTitle is found during construction, so the title can be set any time afterwards.
        tvTitle.setText(title);
    }

}
