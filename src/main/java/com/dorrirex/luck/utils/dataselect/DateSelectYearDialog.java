/*
 * Shows a full-width dialog anchored to the bottom of the window. It holds a DateSelectYearView
 * from its own layout and limits that view to the two date strings given to the constructor. The
 * select button passes the view's string to the listener, if one is set, and both buttons close
 * the dialog. setCurrentDate forwards a default date to the view.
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

/**
 * 日期选择
 */
public class DateSelectYearDialog extends Dialog implements View.OnClickListener {

    private DateSelectYearView dateSelectView;
    private DateSelectLisenter dateSelectLisenter;
    private String beginTime,endTime;
    private TextView tvTitle;

    public DateSelectYearDialog(Context context, String beginTime, String endTime) {
        super(context, R.style.TransparentDialog);
        // The layout must be loaded before initViews, because its lookups search this content
        // view.
        this.setContentView(R.layout.dialog_date_year_select);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.beginTime = beginTime;
        this.endTime = endTime;
        // The range fields are set first because initViews passes them to setDataInfo.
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
            DateSelectYearDialog.this.dismiss();
        } else if (id == R.id.tv_select) {
            if (dateSelectLisenter != null) {
                // The result is read before dismiss, as given by the view's getDataString.
                dateSelectLisenter.onRetruDateString(dateSelectView.getDataString());
            }
            DateSelectYearDialog.this.dismiss();
        }
    }


    /** 注册回调接口 */
    public void setDateSelectLisenter(DateSelectLisenter dateSelectLisenter) {
        this.dateSelectLisenter = dateSelectLisenter;
    }

    public void setDialogTitle(String title){
        // tvTitle is found during construction, so this works any time afterwards.
        tvTitle.setText(title);
    }

    public void setCurrentDate(String dateStr){
        // The view is found during construction, so this can be called on any constructed dialog.
        dateSelectView.setDefaultDate(dateStr);
    }

}
