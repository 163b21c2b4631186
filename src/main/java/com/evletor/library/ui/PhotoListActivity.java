/*
 * Shows a list of picture urls as full-screen pages of a ViewPager, starting at a given position.
 * startStringActivity puts the index and urls into the intent. initData reads them back and
 * attaches an adapter that builds one image view per url. It keeps the counter text in step with
 * the page through a page-change listener plus one direct call for the first page shown.
 */
package com.evletor.library.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evletor.library.R;
import com.evletor.library.base.BaseActivity;
import com.evletor.library.utils.ImageLoaderUtils;
import com.evletor.library.utils.StatusBarUtil;

import java.util.ArrayList;

/**
 * 查看多张大图: a swipeable full-screen gallery opened at the given index, with an "n/total"
 * counter; a tap closes it.
 */
public class PhotoListActivity extends BaseActivity {

    private ViewPager viewPager;
    private TextView tvIndex;
    private ArrayList<String> urls;

    public static void startStringActivity(Context context, int index, ArrayList<String> urls) {
        Intent intent = new Intent(context, PhotoListActivity.class);
        intent.putExtra("index", index);
        intent.putStringArrayListExtra("urls", urls);
        context.startActivity(intent);
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_photo_list;
    }

    @Override
    protected void findViews(@Nullable Bundle savedInstanceState) {
        view_head.setVisibility(View.GONE);
        StatusBarUtil.changStatusIconCollor(this, false);
        viewPager = findViewById(R.id.photo_pager);
        tvIndex = findViewById(R.id.photo_index);
    }

    @Override
    protected void initData() {
        urls = getIntent().getStringArrayListExtra("urls");
        // A missing extra becomes an empty list, so the adapter count and showIndex both work with
        // zero pages.
        if (urls == null) {
            urls = new ArrayList<>();
        }
        viewPager.setAdapter(new PhotoAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // ViewPager clamps an index outside 0..count-1, so the counter reads getCurrentItem rather
        // than the raw index: index 7 with 3 urls shows "3/3". Opening at position 0 selects no
        // new page, so no listener call comes, and the direct call covers it.
        int index = getIntent().getIntExtra("index", 0);
        viewPager.setCurrentItem(index, false);
        showIndex(viewPager.getCurrentItem());
    }

    private void showIndex(int position) {
        // The counter is one-based: position 0 of 5 urls shows "1/5", and with no urls it is
        // blank.
        tvIndex.setText(urls.isEmpty() ? "" : (position + 1) + "/" + urls.size());
    }

    /**
     * Pages are plain image views built on demand; the ViewPager keeps only the pages near the
     * current one and asks destroyItem to drop the rest.
     */
    private class PhotoAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the view itself as the page key, so an identity comparison
            // is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Each page closes the screen on tap, as the single-picture screen does.
            imageView.setOnClickListener(v -> finish());
            ImageLoaderUtils.loadUrl(container.getContext(), urls.get(position), imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the view added in instantiateItem; without it, dropped pages would stay in
            // the container.
            container.removeView((View) object);
        }
    }
}
