/*
 * Shows a centered dialog with the given text, a `but_share` view and a `close` image, and reports
 * which one was tapped to an optional listener. The constructor inflates the layout and fills in
 * the text. `onCreate` attaches that view and wires both clicks. `showDialog` sizes the window to
 * 80% of the screen width before showing it. Each click dismisses the dialog first, then passes 0
 * for `but_share` or 1 for `close`.
 */
package com.dorrirex.luck.ui.home.widget;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrirex.luck.R;

public class TikTokCopyDialog extends Dialog {


    private final View but_share;
    private final ImageView close;
    private View customView;

    private Context context;
    public String TAG = "FindShareDialog";
    private final TextView tv_content;
    private OnDialogClickListener onDialogClickListener;

    /**
     * The views are looked up here rather than in `onCreate`, so the content text is set before
     * the dialog is ever shown. The layout is inflated with a null parent, so the root's XML
     * layout params have no parent to apply to.
     */
    public TikTokCopyDialog(Context context, String content, OnDialogClickListener listener) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.onDialogClickListener = listener;
        LayoutInflater inflater = LayoutInflater.from(context);
        customView = inflater.inflate(R.layout.dialog_tiktok_copy, null);
        close = customView.findViewById(R.id.close);
        but_share = customView.findViewById(R.id.but_share);
        tv_content = customView.findViewById(R.id.tv_content);
        tv_content.setText(content);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // `onCreate` runs on the first `show()`, so the click handlers below exist only once the
        // dialog has been shown.
        setContentView(customView);

        but_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the listener sees a closed dialog. A null
                // listener is allowed and just skips the report.
                dismiss();
                if (onDialogClickListener !=null){
                    onDialogClickListener.clickListener(0);
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onDialogClickListener !=null){
                    onDialogClickListener.clickListener(1);
                }

            }
        });
    }


    /**
     * Use this instead of plain `show()` to get the sizing. For a 1080 px wide screen, `lp.width`
     * = (int)(0.8 × 1080) = 864 px, while the height follows the content. Tapping outside cancels
     * the dialog without reaching either click handler, so the listener is not called in that
     * case.
     */
    public void showDialog() {
        Window window = getWindow();
        // Clearing the decor view's padding makes the computed width apply to the content itself.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        lp.width = (int) (0.8 * dm.widthPixels);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.CustomListAlertDialog);
        setCanceledOnTouchOutside(true);
        show();
    }

    /**
     * Receives 0 when `but_share` was tapped and 1 when `close` was tapped.
     */
    public interface OnDialogClickListener {
        void clickListener(int state);
    }
}
