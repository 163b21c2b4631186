/*
 * The constructor inflates the layout with the transparent style, stretches the window to full
 * width, finds the two text views and wires the ok button to dismiss. setText fills both texts, so
 * one dialog can be reused for different figures.
 */
package com.dorrirex.luck.ui.my.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorrirex.luck.R;

/**
 * Explains one figure: a title, its text and a button that closes the dialog.
 */
public class NotifyDialog extends Dialog implements View.OnClickListener {
    private TextView title;
    private TextView message;

    public NotifyDialog(Context context) {
        super(context, R.style.TransparentDialog);
        setContentView(R.layout.widget_notify_dialog);
        // Runs after setContentView so the window already exists. It makes the dialog as wide as
        // the screen and as tall as its content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        title = findViewById(R.id.tv_title);
        message = findViewById(R.id.tv_message);
        findViewById(R.id.ok).setOnClickListener(this);
    }

    public void setText(String title, String message) {
        this.title.setText(title);
        this.message.setText(message);
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }
}
