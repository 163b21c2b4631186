/*
 * A two-button prompt. The constructor inflates the layout, sets the title and wires each button
 * to dismiss the dialog and then call the listener with the button's label and type. The content
 * line and button labels are changed through setters after construction. showDialog sets the
 * window width before showing it. The listener reads the label at click time, so a label set with
 * setTextSureBtn or setTextCancleBtn is what it receives.
 */
package com.evletor.library.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evletor.library.R;

/**
 * 提示 dialog: a title, an optional content line and two buttons. Either button closes it and
 * tells the listener: type 1 for the confirm button, 0 for the cancel button, with that button's
 * text.
 */
public class PromptDialog extends Dialog {

    private final TextView tvContent;
    private final TextView tvCancel;
    private final TextView tvSure;

    public PromptDialog(Context context, String title, OnDialogClickListener listener) {
        super(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_prompt, null);
        ((TextView) view.findViewById(R.id.tv_prompt_title)).setText(title);
        tvContent = view.findViewById(R.id.tv_prompt_content);
        tvCancel = view.findViewById(R.id.tv_prompt_cancel);
        tvSure = view.findViewById(R.id.tv_prompt_sure);
        // The listener may be null; a click then only closes the dialog.
        tvCancel.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.clickListener(tvCancel.getText().toString(), 0);
        });
        tvSure.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.clickListener(tvSure.getText().toString(), 1);
        });
        setContentView(view);
    }

    public void seContent(String content) {
        tvContent.setText(content);
        // Each call makes the content line visible, even when the text is empty.
        tvContent.setVisibility(View.VISIBLE);
    }

    public void setTextCancleBtn(String text) {
        tvCancel.setText(text);
    }

    public void setTextSureBtn(String text) {
        tvSure.setText(text);
    }

    /**
     * Shows the dialog at 80% of the screen width.
     */
    public void showDialog() {
        Window window = getWindow();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is 80% of the screen in pixels, for example 864 px on a 1080 px screen. The
        // height wraps the content.
        lp.width = (int) (0.8 * dm.widthPixels);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The layout attributes are applied before show, so the dialog appears at this size right
        // away.
        window.setAttributes(lp);
        show();
    }

    public interface OnDialogClickListener {
        void clickListener(String text, int type);
    }
}
