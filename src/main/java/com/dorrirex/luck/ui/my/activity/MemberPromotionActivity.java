/*
 * Shows the member-benefits H5 page for the current user inside a WebView, under a title bar
 * recoloured to one dark shade. findViews styles the bars and configures the WebView. initData
 * then loads the page built from NovateUtils.Url and the stored user id, so the WebView must be
 * set up before initData runs.
 */
package com.dorrirex.luck.ui.my.activity;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.dorrirex.luck.R;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.evletor.library.api.NovateUtils;
import com.evletor.library.base.BaseActivity;
import com.evletor.library.utils.CommonTitleView;
import com.evletor.library.utils.StatusBarUtil;

/**
 * Description 会员推广
 */
public class MemberPromotionActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_member_promotion;
    }

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        commonTitleView.setTitle("会员权益");
    }

    @Override
    protected void findViews(@Nullable Bundle savedInstanceState) {
        StatusBarUtil.changStatusIconCollor(this, false);
        commonDidiver.setVisibility(View.GONE);
        // Header, root layout, title container and title bar all use color_47443E, so they form
        // one band.
        view_head.setBackgroundColor(getResources().getColor(R.color.color_47443E));
        commonTitleView.setTextColor(R.color.white);
        rootLayout.setBackgroundColor(getResources().getColor(R.color.color_47443E));
        commonTitleView.setleftContainerBackgroundColor(getResources().getColor(R.color.color_47443E));
        commonTitleView.setBackgroundColor(getResources().getColor(R.color.color_47443E));
        // The back icon closes the screen.
        commonTitleView.setLeftIcon(R.drawable.btn_back, new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        // setMixedContentMode exists only from Lollipop (API 21); the setting lets http content
        // load inside an https page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // JavaScript and DOM storage are turned on for the H5 page; a wide viewport with overview
        // mode zooms out to fit the page width.
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        // Images load from the network along with the page.
        settings.setBlockNetworkImage(false);
        settings.setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false keeps every link inside this WebView rather than handing it to
                // another app.
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        member_earnings();
    }


    private void member_earnings() {
        // Example: with a stored id 42, the URL ends in h5/member_earnings?userId=42, appended to
        // the base NovateUtils.Url.
        webView.loadUrl(NovateUtils.Url + "h5/member_earnings?userId=" + UserInfoUtils.getUserId());
    }

    public static void startThisActivity(Context mContext) {
        Intent intent = new Intent(mContext, MemberPromotionActivity.class);
        mContext.startActivity(intent);
    }
}
