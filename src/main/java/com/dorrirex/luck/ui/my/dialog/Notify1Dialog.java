/*
 * Shows a full-width message dialog with OK and cancel buttons. The constructor loads the layout
 * and binds the views. Callers then set the message and button texts through the setters and
 * register optional listeners. Each button closes the dialog. Cancel closes it first and then
 * calls its listener, while OK calls its listener first and closes the dialog after that.
 */
package com.dorrirex.luck.ui.my.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorrirex.luck.R;

public class Notify1Dialog extends Dialog implements View.OnClickListener {

    private OkClickLisenter clickLisenter;
    private TextView msgInfo;
    private TextView ok;
    private TextView cancle;
    private cancleClickLisenter cancelListener;
    private View dividLine;

    public Notify1Dialog(Context context) {
        super(context, R.style.TransparentDialog);
        setContentView(R.layout.dialog_notify);
        // The window width is set after setContentView so the dialog spans the screen width while
        // its height fits the content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        initView();

    }

    private void initView() {
        msgInfo = findViewById(R.id.msgInfo);
        dividLine = findViewById(R.id.vDilidedLine);
        ok = findViewById(R.id.ok);
        ok.setOnClickListener(this);
        cancle = findViewById(R.id.cancle);
        cancle.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Here dismiss runs before the callback, the reverse of the OK branch below, so the
        // listener sees an already dismissed dialog.
        if (id == R.id.cancle) {
            dismiss();
            if (cancelListener != null)
                cancelListener.onCancleClick();
        } else if (id == R.id.ok) {
            if (clickLisenter != null) {
                clickLisenter.onOkClicked();
            }
            dismiss();
        }
    }

    /**
     * Works only after the constructor has bound msgInfo; returns this so calls chain, e.g.
     * setMsgInfo("...").setOkBtnText("OK").
     */
    public Notify1Dialog setMsgInfo(String msg) {
        msgInfo.setText(msg);
        return this;
    }

    public Notify1Dialog setOkBtnText(String ok) {
        this.ok.setText(ok);
        return this;
    }

    public interface OkClickLisenter {
        void onOkClicked();
    }


    /**
     * Optional; when it is null, cancel just dismisses.
     */
    public void setCancelListener(cancleClickLisenter cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setOkClickLisenter(OkClickLisenter clickLisenter) {
        this.clickLisenter = clickLisenter;
    }

    /**
     * Hides the divider along with the cancel button, leaving OK as the only button.
     */
    public void hideCancleBtn() {
        cancle.setVisibility(View.GONE);
        dividLine.setVisibility(View.GONE);
    }

    public void setCancleText(String cancleText) {
        cancle.setText(cancleText);
    }

    public interface cancleClickLisenter {
        void onCancleClick();
    }
}
