/*
 * A title bar view that inflates its own layout into itself and exposes the title text and two
 * clickable side containers. Callers set texts and colours through the setters. Giving a container
 * a listener also makes it visible, so the left and right slots appear only when something handles
 * their taps.
 */
package com.evletor.library.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evletor.library.R;

/**
 * 通用标题栏: a left icon, a centred title and a right text. The left icon shows once it has a
 * click listener (setOnLiftClick or setLeftIcon), the right text once setRightString gives one.
 */
public class CommonTitleView extends RelativeLayout {

    public TextView title;
    private FrameLayout leftContainer;
    private FrameLayout rightContainer;
    private ImageView leftIcon;
    private TextView rightText;

    public CommonTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true places the layout's views inside this RelativeLayout, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_common_title, this, true);
        title = findViewById(R.id.title_text);
        leftContainer = findViewById(R.id.title_left);
        rightContainer = findViewById(R.id.title_right);
        leftIcon = findViewById(R.id.title_left_icon);
        rightText = findViewById(R.id.title_right_text);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /**
     * @param colorRes a colour resource id (R.color.x) for the title and the right text
     */
    public void setTextColor(int colorRes) {
        // Expects a colour resource id, not a colour value, because getColor resolves it through
        // the resources.
        int color = getResources().getColor(colorRes);
        title.setTextColor(color);
        rightText.setTextColor(color);
    }

    /**
     * Takes a colour value directly, unlike setTextColor.
     */
    public void setleftContainerBackgroundColor(int color) {
        leftContainer.setBackgroundColor(color);
    }

    public void setrightContainerBackgroundColor(int color) {
        rightContainer.setBackgroundColor(color);
    }

    public void setLeftIcon(int drawableRes, View.OnClickListener listener) {
        leftIcon.setImageResource(drawableRes);
        leftContainer.setOnClickListener(listener);
        leftContainer.setVisibility(VISIBLE);
    }

    /**
     * Keeps the icon from the layout and only wires the tap; BaseActivity uses it to finish the
     * screen.
     */
    public void setOnLiftClick(OnTitleClickListener listener) {
        leftContainer.setOnClickListener(listener);
        leftContainer.setVisibility(VISIBLE);
    }

    public void setRightString(String text, OnTitleClickListener listener) {
        rightText.setText(text);
        rightContainer.setOnClickListener(listener);
        rightContainer.setVisibility(VISIBLE);
    }

    /**
     * A View.OnClickListener under its own name, so lambdas such as v -> finish() fit both
     * setOnLiftClick and setRightString.
     */
    public interface OnTitleClickListener extends View.OnClickListener {
        @Override
        void onClick(View v);
    }
}
