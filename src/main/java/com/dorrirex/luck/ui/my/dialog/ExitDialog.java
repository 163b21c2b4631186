/*
 * Shows an exit confirmation dialog on a transparent style: the cancel button closes it, while the
 * OK button only calls the listener registered through setExitOkLisenter.
 */
package com.dorrirex.luck.ui.my.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.dorrirex.luck.R;

public class ExitDialog extends Dialog implements View.OnClickListener {

    private ExitOkLisenter exitOkLisenter;

    public ExitDialog(Context context) {
        super(context, R.style.TransparentDialog);
        // The layout must be set before initView, since findViewById finds nothing until the
        // content view exists.
        setContentView(R.layout.dilaog_exit);
        initView();
    }

    private void initView() {
        findViewById(R.id.cancle).setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // OK does not dismiss the dialog; closing it is left to the listener, and with no listener
        // set the tap does nothing.
        if (id == R.id.ok) {
            if (exitOkLisenter != null) {
                exitOkLisenter.onOkExit();
            }
        } else if (id == R.id.cancle) {
            dismiss();
        }
    }

    public interface ExitOkLisenter {
        void onOkExit();
    }

    public void setExitOkLisenter(ExitOkLisenter exitOkLisenter) {
        this.exitOkLisenter = exitOkLisenter;
    }
}
