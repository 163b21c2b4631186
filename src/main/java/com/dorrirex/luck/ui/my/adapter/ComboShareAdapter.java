/*
 * A ViewPager adapter whose page count comes from splitting the combo's comma-separated picture
 * string. The QR bitmap, address text and display metrics are stored alongside it.
 */
package com.dorrirex.luck.ui.my.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.dorrirex.luck.ui.my.bean.ShareComboInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ComboShareAdapter extends PagerAdapter {
    private Context context;
    private List<String> picList = new ArrayList<>();
    private DisplayMetrics displayMetrics;
    private Bitmap qrBitmap;
    private String addressStr;
    private ShareComboInfo comboInfo;


    public ComboShareAdapter(Context context, ShareComboInfo comboInfo, Bitmap qrBitmap, String addressStr) {
        this.context = context;
        this.comboInfo = comboInfo;
        // The length check matters because splitting "" gives one empty entry. An empty string
        // gives 0 pages, "a,b" gives 2, and "a,b," also gives 2, since split drops trailing empty
        // strings.
        if (this.comboInfo.getPics().length() > 0) {

            picList.addAll(Arrays.asList(this.comboInfo.getPics().split(",")));
        }

        this.qrBitmap = qrBitmap;
        this.addressStr = addressStr;

        displayMetrics = context.getResources().getDisplayMetrics();
    }

    @Override
    public int getCount() {
        // Each split entry is one page.
        return picList.size();
    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Whatever was added for the page is removed from the container.
        container.removeView(((View) object));

    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return null;
    }




    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // A page object counts as its own view.
        return view == object;
    }
}
