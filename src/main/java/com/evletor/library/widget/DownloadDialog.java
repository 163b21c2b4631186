/*
 * A modal dialog that cannot be cancelled, showing a tip text and a circular percentage view.
 * Progress is given as total and current counts and converted to a percentage.
 */
package com.evletor.library.widget;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evletor.library.R;

public class DownloadDialog extends Dialog {

    private Context context;
    private CirclePercentView progress_view;
    public static final int ANIMATOR_DURATION = 1000;

    public DownloadDialog(Context context, String tip) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        View diaView = LayoutInflater.from(context).inflate(R.layout.dialog_download, null);
        TextView tipTextView = diaView.findViewById(R.id.tipTextView);
        progress_view = diaView.findViewById(R.id.progress_view);
        progress_view.setPercentage(0);
        tipTextView.setText(tip);
        setContentView(diaView);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setData(long total, long current) {
        // Naming the property "percentage" makes ObjectAnimator call the view's setPercentage.
        // Duration 0 makes the value jump straight to the target; for example, total 200 and
        // current 50 give 25.0.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(progress_view, "percentage", 0, current * 100.0F / total);
        objectAnimator.setDuration(0);
        objectAnimator.start();
    }

    public void setPercentage(long total, long current) {
        // This is float division, so a total of 0 gives Infinity, or NaN when current is also 0,
        // instead of throwing.
        progress_view.setPercentage(current * 100.0F / total);
    }
}
