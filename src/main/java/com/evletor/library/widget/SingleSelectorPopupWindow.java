/*
 * A drop-down single-choice list. The constructor makes an inflated ListView the popup's content.
 * A tap on an item dismisses the popup and then reports the tapped string and its position.
 * setList must be called before show to fill the list through an ArrayAdapter of strings. show
 * sizes the popup to the anchor's width and drops it under the anchor.
 */
package com.evletor.library.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evletor.library.R;

import java.util.ArrayList;

/**
 * 单选列表: a list dropped below the anchor, as wide as it; a tap reports the item and its index
 * and closes the list.
 */
public class SingleSelectorPopupWindow extends PopupWindow {

    private final Context context;
    private final ListView listView;

    public SingleSelectorPopupWindow(Context context, OnItemSelectedListener listener) {
        super(context);
        this.context = context;
        listView = (ListView) LayoutInflater.from(context).inflate(R.layout.popup_single_selector, null);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            if (listener != null) {
                // The cast to String depends on the adapter that setList installs, which holds
                // strings.
                listener.onItemSelected((String) parent.getItemAtPosition(position), position);
            }
        });
        setContentView(listView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Setting a background drawable together with focusable and outside-touchable lets a touch
        // outside the popup or the back key dismiss it.
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.lib_popup_bg)));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setList(ArrayList<String> list) {
        listView.setAdapter(new ArrayAdapter<>(context, R.layout.item_single_selector, R.id.tv_selector_item, list));
    }

    public void show(View anchor) {
        // An anchor that has not been laid out yet has width 0; in that case the popup wraps its
        // content instead.
        setWidth(anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT);
        showAsDropDown(anchor);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(String item, int index);
    }
}
