/*
 * Builds a full-width dialog at the bottom of the screen around a PickerView. Callers fill it with
 * setShowDataList, may preselect an entry with setSelection and set a listener before showing it.
 * Both buttons go to onClick, which closes the dialog and, for the OK button only, passes on the
 * picker's current entry.
 */
package com.dorrirex.luck.utils.listscroll;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dorrirex.luck.R;
import com.dorrirex.luck.utils.dataselect.view.PickerView;

import java.util.List;

/**
 * Bottom dialog for picking one entry of a list on a scrolling wheel; "确定" hands the entry shown
 * in the middle to the listener and closes, "取消" just closes.
 */
public class WheelViewDialog extends Dialog implements View.OnClickListener {
    private PickerView pickerView;
    private WheelViewDialogLisenter lisenter;

    public WheelViewDialog(Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.widget_wheel_view_dialog);
        Window window = getWindow();
        // Clearing the decor padding and setting a MATCH_PARENT width lets the sheet span the
        // whole screen width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        pickerView = findViewById(R.id.picker_view);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
    }

    public void setShowDataList(List<String> list) {
        pickerView.setData(list);
    }

    public void setSelection(int position) {
        pickerView.setSelected(position);
    }

    public void setDialogLisenter(WheelViewDialogLisenter lisenter) {
        this.lisenter = lisenter;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes first on either button. The listener runs only for tv_ok, when a
        // listener is set and the picker has a current entry, so an empty or unset list produces
        // no callback.
        dismiss();
        if (v.getId() == R.id.tv_ok && lisenter != null && pickerView.getCurrentData() != null) {
            lisenter.onOkBtnClick(pickerView.getCurrentData());
        }
    }

    public interface WheelViewDialogLisenter {
        void onOkBtnClick(String info);
    }
}
