// Stand-in for the Alibaba Baichuan trade SDK's com.alibaba.baichuan.android.trade.AlibcTrade: opens a Taobao page in the given WebView, or in the client app.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

public class AlibcTrade {

    /**
     * With a WebView, loads url there through the caller's clients (H5 mode). Without one, hands url
     * to the client app named by showParams as a VIEW intent; if no app takes it, opens it as a web
     * page when the fail mode says so, else reports onFailure. Returns 0 once the page is handed on.
     */
    public static int openByUrl(Activity activity, String identity, String url, WebView webView,
                                WebViewClient webViewClient, WebChromeClient webChromeClient,
                                AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                Map<String, String> trackParams, AlibcTradeCallback callback) {
        if (webView != null) {
            if (webViewClient != null) {
                webView.setWebViewClient(webViewClient);
            }
            if (webChromeClient != null) {
                webView.setWebChromeClient(webChromeClient);
            }
            webView.loadUrl(url);
            return 0;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        String clientPackage = showParams == null ? null : clientPackage(showParams.getClientType());
        if (clientPackage != null) {
            intent.setPackage(clientPackage);
        }
        try {
            activity.startActivity(intent);
            return 0;
        } catch (ActivityNotFoundException e) {
            if (clientPackage != null
                    && showParams.getNativeOpenFailedMode() == AlibcFailModeType.AlibcNativeFailModeJumpH5) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return 0;
                } catch (ActivityNotFoundException ignored) {
                    // reported below
                }
            }
            if (callback != null) {
                callback.onFailure(-1, "no app can open " + url);
            }
            return -1;
        }
    }

    private static String clientPackage(String clientType) {
        if ("taobao".equals(clientType)) {
            return "com.taobao.taobao";
        }
        if ("tmall".equals(clientType)) {
            return "com.tmall.wireless";
        }
        return null;
    }
}
