/*
 * A popup offering two share choices, shown just above an anchor view and centred on it
 * horizontally. Tapping either image reports its index, 0 or 1, to the listener given in the
 * constructor and then closes the popup. Closing by any route resets the host window's alpha to 1f
 * through the dismiss listener. The context must be an Activity, because setBackgroundAlpha casts
 * it to reach the window.
 */
package com.dorrirex.luck.ui.my.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.dorrirex.luck.R;
import com.evletor.library.utils.DensityUtil;

public class InviteLinkPopupWindow extends PopupWindow implements View.OnClickListener {
    private final Context mContext;
    private final View pop_view;
    private final ImageView pop_imageview_wxchat;
    private final ImageView pop_imageview_wxtimeline;
    /**
     * Must be non-null: onClick calls it without a check.
     */
    private onChooseClickListener monChooseClickListener;

    public InviteLinkPopupWindow(Context context, onChooseClickListener onChooseClickListener) {
        super(context);
        this.mContext = context;
        this.monChooseClickListener = onChooseClickListener;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        pop_view = inflater.inflate(R.layout.popupwindow_invite_link, null);
        pop_imageview_wxchat = pop_view.findViewById(R.id.invite_link_pop_wxchat);
        pop_imageview_wxtimeline = pop_view.findViewById(R.id.invite_link_pop_wxtimeline);

        pop_imageview_wxchat.setOnClickListener(this);
        pop_imageview_wxtimeline.setOnClickListener(this);

        setContentView(pop_view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes key input such as back while it is shown.
        setFocusable(true);
        setTouchable(true);
        setOnDismissListener(new OnDismissListener() { // 添加pop窗口关闭事件
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 设置界面透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Casts the context to Activity; any other Context throws ClassCastException here.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    public void show(View view) {
        setBackgroundAlpha(1f); //弹出窗，设置透明度
        //获取需要在其上方显示的控件的位置信息
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        //在控件上方显示
        //首先必须测量
        pop_view.measure(0, 0);
        int height = pop_view.getMeasuredHeight();
        int width = pop_view.getMeasuredWidth();
        //获取需要在其上方显示的控件的宽高等信息
        showAtLocation(view, Gravity.NO_GRAVITY
                , ((location[0] + (view.getWidth() / 2)) - (width / 2))
                , (location[1] - height - DensityUtil.dip2px(mContext, 5)));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.invite_link_pop_wxchat) {
            // 0 for the first image and 1 for the second; the listener decides what each index
            // means.
            monChooseClickListener.onChoose(0);
            dismiss();
        } else if (id == R.id.invite_link_pop_wxtimeline) {
            monChooseClickListener.onChoose(1);
            dismiss();
        }
    }


    /**
     * 分享方式选择回调
     */
    public interface onChooseClickListener {
        void onChoose(int position);
    }
}
