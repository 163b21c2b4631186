/*
 * Shows a centered dialog that starts in a saving state and switches to a finished state when
 * `onDownloadComplete` is called. At construction the `but_share` view is hidden and the status
 * text shows the in-progress wording. `onDownloadComplete` hides `view_fx`, shows the done image,
 * reveals `but_share` and sets the success texts in the main color. Clicks dismiss the dialog and
 * report 0 for `but_share` or 1 for `close` to an optional listener. `showDialog` sizes the window
 * to 80% of the screen width.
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

public class TikTokShareDialog extends Dialog {


    private final View but_share;
    private View customView;
    private Context context;
    public String TAG = "FindShareDialog";
    private OnDialogClickListener onDialogClickListener;
    private final ImageView image_preservation;
    private final TextView tv_preservation;
    private final TextView tv_content;
    private final View view_fx;
    private final ImageView close;
    public final static int R_CONTENT = 1;

    /**
     * All views are resolved here, so `onDownloadComplete` can be called before or after the
     * dialog is shown.
     */
    public TikTokShareDialog(Context context, OnDialogClickListener listener) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.onDialogClickListener = listener;
        LayoutInflater inflater = LayoutInflater.from(context);
        customView = inflater.inflate(R.layout.dialog_tiktok_share, null);
        image_preservation = customView.findViewById(R.id.image_preservation);
        close = customView.findViewById(R.id.close);
        tv_preservation = customView.findViewById(R.id.tv_preservation);
        tv_content = customView.findViewById(R.id.tv_content);
        but_share = customView.findViewById(R.id.but_share);
        view_fx = customView.findViewById(R.id.view_fx);

        // Until `onDownloadComplete` runs, `but_share` stays hidden, and only `close` or a tap
        // outside can end the dialog.
        but_share.setVisibility(View.GONE);
        tv_preservation.setText("保存中");

    }

    /**
     * Switches the dialog to its finished state. It changes views, so it must be called on the
     * main thread like any Android view update. Calling it more than once just reapplies the same
     * state.
     */
    public void onDownloadComplete() {
        view_fx.setVisibility(View.GONE);
        image_preservation.setVisibility(View.VISIBLE);
        but_share.setVisibility(View.VISIBLE);
        tv_preservation.setText("保存成功");
        // `context` is kept from the constructor so that the color resource can be resolved here.
        tv_preservation.setTextColor(context.getResources().getColor(R.color.mainColor));
        tv_content.setText("素材已保存至相册");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout inflated in the constructor is attached only when the dialog is first shown,
        // so the click handlers are wired then too.
        setContentView(customView);

        but_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs. The listener may be null, in which
                // case nothing is reported.
                dismiss();
                if (onDialogClickListener != null) {
                    onDialogClickListener.clickListener(0);
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // `close` reports 1. A tap outside cancels the dialog without reporting anything.
                dismiss();
                if (onDialogClickListener != null) {
                    onDialogClickListener.clickListener(1);
                }
            }
        });
    }


    /**
     * Use this instead of `show()` to get the sizing. On a 720 px wide screen, `lp.width` =
     * (int)(0.8 × 720) = 576 px, and the height wraps the content.
     */
    public void showDialog() {
        Window window = getWindow();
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
