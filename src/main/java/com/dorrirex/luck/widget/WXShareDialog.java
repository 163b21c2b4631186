/*
 * A centred dialog whose view is inflated once in the constructor. onCreate installs that view and
 * wires the cancel and sure buttons to onChoose, which dismisses the dialog and reports the shown
 * text together with a button index. Callers open it through showDialog, which sizes and places
 * the window before calling show().
 */
package com.dorrirex.luck.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorrirex.luck.R;

/**
 * Shown once the Moments pictures are saved: tells the user to post them from WeChat. The
 * listener gets the dialog's text and the chosen button: 0 cancel, 1 go to WeChat.
 */
public class WXShareDialog extends Dialog {
    private final View customView;
    private final TextView tv_content;
    private final OnDialogClickListener onDialogClickListener;

    public WXShareDialog(Context context, OnDialogClickListener listener) {
        super(context, R.style.CustomDialog);
        this.onDialogClickListener = listener;
        // The view is inflated here with a null parent, so its size comes from the window
        // attributes set in showDialog rather than from the layout root.
        customView = LayoutInflater.from(context).inflate(R.layout.widget_wx_share_dialog, null);
        tv_content = customView.findViewById(R.id.tv_content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view and click listeners are installed when the dialog is first created,
        // which happens on its first show.
        setContentView(customView);
        customView.findViewById(R.id.tv_cancel).setOnClickListener(v -> onChoose(0));
        customView.findViewById(R.id.tv_sure).setOnClickListener(v -> onChoose(1));
    }

    private void onChoose(int position) {
        // The dialog is dismissed before the listener runs; the listener receives the current text
        // of tv_content and either 0 or 1.
        dismiss();
        if (onDialogClickListener != null) {
            onDialogClickListener.clickListener(tv_content.getText().toString(), position);
        }
    }

    /**
     * Centred at 80% of the display width; tapping outside dismisses without a callback.
     */
    public void showDialog() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // The width is 80% of the display width in pixels, truncated: 1080px gives 864px. The
        // height wraps the content.
        lp.width = (int) (0.8 * dm.widthPixels);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The attributes, centre gravity and window animation style are all applied before show(),
        // so the first appearance already uses them.
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.CustomListAlertDialog);
        setCanceledOnTouchOutside(true);
        show();
    }

    public interface OnDialogClickListener {
        void clickListener(String content, int selectPosition);
    }
}
