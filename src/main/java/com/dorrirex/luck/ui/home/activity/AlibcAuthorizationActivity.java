/*
 * Runs an OAuth authorization flow inside this activity's WebView. It reads a client id from the
 * launching intent, configures the WebView, and then asks the AlibcTrade SDK to open the authorize
 * URL, preferring the native client and falling back to H5. The WebViewClient watches for the
 * redirect to the app server's update_code path. When that redirect appears, the WebView does not
 * load it; authorization() posts the same URL, which carries the code and state, through
 * NovateUtils. The activity then shows a toast and closes, whether the post succeeds or fails.
 */
package com.dorrirex.luck.ui.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.home.model.ShareBean;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.evletor.library.api.NovateUtils;
import com.evletor.library.base.BaseActivity;
import com.evletor.library.utils.RLog;
import com.evletor.library.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:应用授权
 */
public class AlibcAuthorizationActivity extends BaseActivity {
    private WebView webView;
    /**
     * Comes from the "clientId" extra set by startActivity. If the extra is missing this is null,
     * and string concatenation then puts the text "null" into the URL.
     */
    private String clientId;

    @Override
    protected void initTitleView() {
        super.initTitleView();
    }

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void findViews(@Nullable Bundle savedInstanceState) {
        webView = findViewById(R.id.webView);
        commonTitleView.setTitle("应用授权");
        clientId = getIntent().getStringExtra("clientId");
        WebSettings webSetting = webView.getSettings();
        // setMixedContentMode only exists from Lollipop on, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSetting.setJavaScriptEnabled(true);
        // Together with useWideViewPort below, this makes the page follow its viewport and open
        // zoomed out to fit the screen width.
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setBlockNetworkImage(false);
        webSetting.setUseWideViewPort(true);
    }

    @Override
    protected void initData() {
        // The flow starts as soon as the screen loads its data; there is no user step before the
        // authorize page opens.
        startTBSQ();
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_alibc_authorization;
    }

    private void startTBSQ() {
        try {
            // redirect_uri is the server base plus the update_code path that
            // shouldOverrideUrlLoading watches for. state is the current user id, which OAuth
            // sends back unchanged on that redirect.
            final String url = "https://oauth.m.taobao.com/authorize" +
                    "?response_type=code" +
                    "&client_id=" + clientId +
                    "&redirect_uri=" + NovateUtils.Url + "ht/api/Authorization/v1/update_code" +
                    "&state=" + UserInfoUtils.getUserId();
            //----- 配置页面打开方式 -----//
            AlibcShowParams alibcShowParams = new AlibcShowParams();
            alibcShowParams.setOpenType(OpenType.Native); // 设置页面打开方式
            alibcShowParams.setClientType("taobao");
            alibcShowParams.setBackUrl("alisdk://");
            alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5); // 设置打开失败时的降级策略

            //----- 配置淘客信息和追踪参数 -----//
            AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");

            Map<String, String> trackParams = new HashMap<>();

            // The webView and WebViewClient given to the SDK are where an in-app page is shown, so
            // the redirect interception below applies to that page.
            AlibcTrade.openByUrl((Activity) mContext, "", url, webView, new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // 拦截授权回调地址，由接口完成授权
                    if (url.startsWith(NovateUtils.Url + "ht/api/Authorization/v1/update_code")) {
                        // A prefix match is used, so the redirect still matches with its query
                        // string attached. For example, base +
                        // "ht/api/Authorization/v1/update_code?code=…&state=…" matches and is
                        // handed on whole. Returning true keeps the WebView from loading it.
                        authorization(url);
                        return true;
                    }
                    // Every other URL is left for the WebView to load itself.
                    return false;
                }

                @Override
                public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                    super.onPageStarted(webView, s, bitmap);
                    RLog.e(TAG, "onPageStarted        " + s);
                }

                @Override
                public void onPageFinished(WebView webView, String s) {
                    super.onPageFinished(webView, s);
                    RLog.e(TAG, "onPageFinished        " + s);
                }

                @Override
                public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler,
                                               SslError sslError) {
                    // cancel() aborts the load on any certificate error, so such a page is never
                    // shown and is not retried.
                    sslErrorHandler.cancel();
                }
            }, new WebChromeClient(), alibcShowParams, alibcTaokeParams, trackParams, callback);
        } catch (Exception e) {
            // A failure while building or opening the request is only logged, and the activity
            // stays open on its WebView.
            e.printStackTrace();
            RLog.e(TAG, e.getMessage());
        }
    }

    /**
     * Only logs the SDK's result; whether authorization counts as done is decided by
     * authorization(), not by this callback.
     */
    private AlibcTradeCallback callback = new AlibcTradeCallback() {
        @Override
        public void onTradeSuccess(AlibcTradeResult result) {
            RLog.e(TAG, "request success");
        }

        @Override
        public void onFailure(int code, String msg) {
            RLog.e(TAG, "code=" + code + ", msg=" + msg);
        }
    };

    private void authorization(String url) {
        Map<String, Object> map = new HashMap<>();
        // The intercepted URL is used as the request path, query string included, with an empty
        // parameter map. The code and state reach the server only through that query string.
        NovateUtils.getInstance().Post(mContext, url, map, false, new NovateUtils.setRequestReturn<ShareBean>() {
            @Override
            public void onError(com.tamic.novate.Throwable throwable) {
                ToastUtils.Toast(mContext, throwable.getMessage());
                // The activity closes on error as well, so a retry means launching this screen
                // again.
                finish();
            }

            @Override
            public void onSuccee(ShareBean data) {
                ToastUtils.Toast(mContext, "授权成功");
                // The parsed ShareBean is not read; success shows only a toast before the activity
                // closes.
                finish();
            }
        });
    }

    /**
     * The only place clientId is put into the intent, so callers must go through here for the URL
     * to carry a real id.
     */
    public static void startActivity(Context mContext, String clientId) {
        Intent intent = new Intent(mContext, AlibcAuthorizationActivity.class);
        intent.putExtra("clientId", clientId);
        mContext.startActivity(intent);
    }

}
