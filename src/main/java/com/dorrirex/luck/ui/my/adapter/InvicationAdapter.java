/*
 * A ViewPager adapter for invitation posters. Each page inflates item_invication, loads the
 * background from its URL in the list, and shows the same invite code and a QR image generated
 * from qrContent. Pages are added to the container here and removed in destroyItem.
 */
package com.dorrirex.luck.ui.my.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.dorrirex.luck.R;
import com.dorrirex.luck.utils.ShareImageViewUtils;

import java.util.List;

public class InvicationAdapter extends PagerAdapter {


    private Context context;
    private List<String> imgResourceList;
    private String qrContent;
    private String codeString;

    public InvicationAdapter(Context context, List<String> imgResourceList, String qrContent, String codeString) {
        this.context = context;
        this.imgResourceList = imgResourceList;
        this.qrContent = qrContent;
        this.codeString = codeString;
    }

    @Override
    public int getCount() {
        // There is one page per background URL.
        return imgResourceList.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(((View) object));
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The layout is inflated without a parent and then attached by hand below.
        View view = LayoutInflater.from(context).inflate(R.layout.item_invication, null);

        TextView inVicationCode = view.findViewById(R.id.code);
        ImageView qrImg = view.findViewById(R.id.qrBitmap);
        ImageView bgImg = view.findViewById(R.id.bg);

        // Glide loads the URL at this page's position as the background.
        Glide.with(context).load(imgResourceList.get(position)).into(bgImg);

        // Every page shows the same code after the "邀请码：" prefix.
        inVicationCode.setText("邀请码：" + codeString);
        // This cast needs the adapter to be built with an Activity as its context; any other
        // Context throws ClassCastException here.
        ShareImageViewUtils.Create2QR2((Activity) context, qrContent, qrImg);


        // The view is added and then returned as the page key. This lets isViewFromObject match it
        // by identity and lets destroyItem remove it.
        container.addView(view);


        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
