/*
 * Builds a modal loading dialog themed with MyDialogStyle. The Builder collects a message and two
 * cancel flags. create inflates the layout, hides the message view when there is no text, and
 * applies the flags to a new LoadingDialog. create does not show the dialog; the caller must call
 * show on it.
 */
package com.evletor.library.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evletor.library.R;

/**
 * 加载中 dialog: a spinner with a message, built with LoadingDialog.Builder.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.MyDialogStyle);
    }

    public static class Builder {
        private final Context context;
        private String message;
        /**
         * By default the back key cancels the dialog and touches outside it do not.
         */
        private boolean cancelable = true;
        private boolean cancelOutside = false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Whether the back key closes the dialog.
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Whether a touch outside closes the dialog.
         */
        public Builder setCancelOutside(boolean cancelOutside) {
            this.cancelOutside = cancelOutside;
            return this;
        }

        public LoadingDialog create() {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
            TextView tvMessage = view.findViewById(R.id.tv_loading_message);
            // A null or empty message sets the TextView to GONE, so no blank line takes space
            // under the spinner.
            if (message == null || message.isEmpty()) {
                tvMessage.setVisibility(View.GONE);
            } else {
                tvMessage.setText(message);
            }
            // A new dialog and a freshly inflated view are made on each create call, so one
            // Builder can produce several independent dialogs.
            LoadingDialog dialog = new LoadingDialog(context);
            dialog.setContentView(view);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelOutside);
            return dialog;
        }
    }
}
