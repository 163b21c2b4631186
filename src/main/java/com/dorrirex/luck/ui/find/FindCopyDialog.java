/*
 * Builds a centred dialog that shows a token wrapped in fixed text, with a share button and a
 * close icon. The view is inflated and its children are found in the constructor, and onCreate
 * then attaches it and wires both clicks. Each click dismisses the dialog first and then reports
 * index 0 for the share button or 1 for close to the optional listener. Callers should open the
 * dialog through showDialog so the window size, position and animation are applied before show.
 */
package com.dorrirex.luck.ui.find;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrirex.luck.R;

public class FindCopyDialog extends Dialog {
    public String TAG = "FindShareDialog";
    private Context context;
    private View customView;
    private View but_share;
    private ImageView close;
    private TextView tv_content;
    private OnDialogClickListener onDialogClickListener;

    /**
     * The content is put inside the shown sentence as given, so any stripping of symbols has to
     * happen before it is passed in.
     */
    public FindCopyDialog(Context context, String content, OnDialogClickListener onDialogClickListener) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.onDialogClickListener = onDialogClickListener;
        customView = LayoutInflater.from(context).inflate(R.layout.dialog_find_copy, null);
        close = customView.findViewById(R.id.close);
        but_share = customView.findViewById(R.id.but_share);
        tv_content = customView.findViewById(R.id.tv_content);
        tv_content.setText("fuzhi@(" + content + ")进入【Tao宝】");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(customView);
        // Dismissing before the callback means a listener that opens another screen does so after
        // this dialog has begun closing.
        but_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FindCopyDialog.this.dismiss();
                if (onDialogClickListener != null) {
                    onDialogClickListener.clickListener(0);
                }
            }
        });

        // Closing with the icon still notifies the listener with 1. Cancelling by a touch outside
        // the window goes through neither click handler, so the listener hears nothing.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FindCopyDialog.this.dismiss();
                if (onDialogClickListener != null) {
                    onDialogClickListener.clickListener(1);
                }
            }
        });
    }

    public void showDialog() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width is 80% of the screen width, truncated to whole pixels. For example, on a
        // 1080-pixel-wide screen 1080 × 0.80 gives 864. The height follows the content.
        lp.width = (int) (dm.widthPixels * 0.80); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.CustomListAlertDialog); // 添加动画
        // A tap outside the dialog closes it.
        this.setCanceledOnTouchOutside(true);
        show();
    }

    /**
     * Callback for the dialog buttons. The argument is 0 for the share button and 1 for the close
     * icon.
     */
    public interface OnDialogClickListener {
        void clickListener(int i);
    }
}
