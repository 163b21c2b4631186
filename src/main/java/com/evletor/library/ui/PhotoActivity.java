/*
 * Shows one picture over the whole screen, its url passed in the "url" extra. startActivity packs
 * the url, findViews hides the status-bar spacer, switches to light status icons and wires the
 * tap, and initData loads the picture into the image view.
 */
package com.evletor.library.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.evletor.library.R;
import com.evletor.library.base.BaseActivity;
import com.evletor.library.utils.ImageLoaderUtils;
import com.evletor.library.utils.StatusBarUtil;

/**
 * 查看单张大图: the picture full screen; a tap closes it.
 */
public class PhotoActivity extends BaseActivity {

    private ImageView photoView;

    public static void startActivity(Context context, String url) {
        Intent intent = new Intent(context, PhotoActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_photo;
    }

    @Override
    protected void findViews(@Nullable Bundle savedInstanceState) {
        // The spacer is dropped so the picture also fills the strip under the transparent status
        // bar.
        view_head.setVisibility(View.GONE);
        StatusBarUtil.changStatusIconCollor(this, false);
        photoView = findViewById(R.id.photo_view);
        photoView.setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        // Reads the extra written by startActivity, so both must use the same "url" key.
        ImageLoaderUtils.loadUrl(mContext, getIntent().getStringExtra("url"), photoView);
    }
}
