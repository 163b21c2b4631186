/*
 * Shows a web page described by a WebBean passed in the intent extra "bean", and lets that page
 * call back into the app through a JavaScript object named JumpTaoBao. findViews configures the
 * WebView, picks the title source from the bean's type, loads the URL and installs the bridge.
 * Every client it sets records the starting page in pageUrl, which the bridge checks before it
 * acts. A bridge call then reopens this activity, hands the link to DailySurpriseFragment, or
 * opens it through the Kepler SDK, an app scheme or a plain ACTION_VIEW intent. Kepler progress
 * arrives through mOpenAppAction, which posts to mHandler to show or dismiss the shared loading
 * dialog and report failures.
 */
package com.dorrirex.luck.ui.home.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.home.fragment.DailySurpriseFragment;
import com.dorrirex.luck.utils.ShareImageViewUtils;
import com.jd.kepler.res.ApkResources;
import com.evletor.library.api.NovateUtils;
import com.evletor.library.base.BaseActivity;
import com.evletor.library.utils.ButtonUtils;
import com.evletor.library.utils.RLog;
import com.evletor.library.utils.ToastUtils;
import com.evletor.library.widget.LoadingDialog;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

import java.io.Serializable;

import mtopsdk.common.util.StringUtils;

/**
 * 通过链接传递过来跳转
 */
public class HomeWebActivity extends BaseActivity {

    private WebView webView;
    private WebBean bean;
    private LoadingDialog dialog;
    private Handler mHandler;
    /**
     * Holds the task returned by the Kepler SDK while an open request runs; startJD sets it and
     * any status other than start clears it.
     */
    private KelperTask mKelperTask;
    /**
     * The page the view shows, set as each page starts; only the backend's own pages may use the
     * JumpTaoBao bridge.
     */
    private volatile String pageUrl = "";

    @Override
    protected void initTitleView() {
        super.initTitleView();

    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void findViews(@Nullable Bundle bundle) {
        // Precondition: the extra must be a WebBean, as put by startActivity below, because
        // bean.type and bean.url are read directly just after.
        bean = (WebBean) getIntent().getSerializableExtra("bean");
        // Handler() binds to the looper of the thread running findViews, so runnables posted by
        // mOpenAppAction run there rather than on whatever thread the SDK calls back on.
        mHandler = new Handler();
        webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // JavaScript must be on for page scripts to reach the JumpTaoBao object added below; wide
        // viewport together with overview mode scales wide pages to the screen width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Set at the start of each navigation, before the new page's scripts run, so the
                // bridge checks the page that is loading now.
                pageUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every certificate error cancels the load rather than proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false lets this WebView load each link itself, so navigation stays in
                // this view and onPageStarted keeps updating pageUrl.
                return false;
            }
        });

        // setWebViewClient keeps only the last client, so for type "2" this one is the client in
        // effect: it reads the document title after each page finishes and still records pageUrl
        // for the bridge. Any other type shows bean.title as given.
        if (bean.type.equals("2")) {//标题取自网页
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    pageUrl = url;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    String title = view.getTitle();
                    // An empty title leaves the previous one on screen, for example when the
                    // document has no title element.
                    if (!TextUtils.isEmpty(title))
                        commonTitleView.setTitle(title);
                }
            });
        } else {
            commonTitleView.setTitle(bean.title);
        }
        webView.loadUrl(bean.url);

        // Page scripts see this object as window.JumpTaoBao; only its methods marked
        // JavascriptInterface are callable from them.
        webView.addJavascriptInterface(new JumpTaoBao(), "JumpTaoBao");


    }

    @Override
    protected void initData() {

    }

    /**
     * Entry point for callers and for the bridge's type "0"; the bean travels as a Serializable
     * extra under the key findViews reads.
     */
    public static void startActivity(Context mContext, WebBean bean) {
        Intent intent = new Intent(mContext, HomeWebActivity.class);
        intent.putExtra("bean", bean);
        mContext.startActivity(intent);
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_home_web;
    }

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    /**
     * Bridge methods run on a WebView background thread, not the UI thread, which is why pageUrl
     * is volatile.
     */
    class JumpTaoBao {

        @JavascriptInterface
        public void onJumpTaoBao(String btnType, String btnUrl) {
            // Calls are ignored unless the current page starts with the backend base URL
            // NovateUtils.Url, and ignored when ButtonUtils reports a fast repeat click. Example:
            // that base URL plus "/act/x" passes, while a page on any other host returns here.
            if (!pageUrl.startsWith(NovateUtils.Url) || ButtonUtils.isFastDoubleClick()) {
                return;
            }
            try {
                // btnType "1" goes to DailySurpriseFragment.bannerAuthorization. "2" and "3" open
                // the installed app for the checked package, or fall back to startUrl. "0" opens
                // the link in a new HomeWebActivity with type "1" and an empty title, and any
                // other value does nothing. A null btnType throws inside the try and ends in the
                // catch below.
                if (btnType.equals("1")) {//淘宝
                    DailySurpriseFragment.bannerAuthorization(mContext, btnUrl);
                } else if (btnType.equals("2")) {//京东
                    if (ShareImageViewUtils.isPkgInstalled(mContext, "com.jingdong.app.mall")) {
                        startJD(btnUrl);
                    } else {
                        startUrl(btnUrl);
                    }
                } else if (btnType.equals("3")) {//拼多多
                    if (ShareImageViewUtils.isPkgInstalled(mContext, "com.xunmeng.pinduoduo")) {
                        startPdd(btnUrl);
                    } else {
                        startUrl(btnUrl);
                    }
                } else if (btnType.equals("0")) {
                    WebBean bean = new WebBean("1", "", btnUrl);
                    HomeWebActivity.startActivity(mContext, bean);
                }
            } catch (Exception e) {
                // Any exception, including one from launching an app, is printed, shown as a toast
                // and logged, and does not propagate out of the bridge call.
                e.printStackTrace();
                ToastUtils.Toast(mContext, e.getMessage());
                RLog.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * One parameter object is reused for every startJD call.
     */
    private KeplerAttachParameter mKeplerAttachParameter = new KeplerAttachParameter();

    /**
     * 通过京东 SDK 打开页面
     *
     * @param url
     */
    private void startJD(String url) {


        // Opens url through the Kepler WebView service and keeps the returned task; progress and
        // failures are reported to mOpenAppAction.
        mKelperTask = KeplerApiManager.getWebViewService()
                .openAppWebViewPage(mContext, url, mKeplerAttachParameter, mOpenAppAction);
    }

    private OpenAppAction mOpenAppAction = new OpenAppAction() {
        @Override
        public void onStatus(final int status, final String url) {
            // Status callbacks are moved onto mHandler's thread before the dialog is touched or
            // toasts are shown.
            mHandler.post(new Runnable() {
                          public void run() {
                              // The start status shows the loading dialog. Any other status means
                              // the request ended, so the task reference is dropped and the dialog
                              // dismissed before the failure toasts below.
                              if (status == OpenAppAction.OpenAppAction_start) {
                                  dialogShow();
                              } else {
                                  mKelperTask = null;
                                  dialogDiss();
                              }
                              // Only these four failure statuses produce a message, each ending
                              // with the numeric code; other end statuses just close the dialog.
                              if (status == OpenAppAction.OpenAppAction_result_NoJDAPP) {
                                  Toast.makeText(mContext, "您未安装京东app，你可以手动打开以下链接地址：" + url
                                          + " ,code=" + status, Toast.LENGTH_SHORT).show();
                              } else if (status == OpenAppAction.OpenAppAction_result_BlackUrl) {
                                  Toast.makeText(mContext, "url不在白名单，你可以手动打开以下链接地址：" + url + " ,code=" +
                                          status, Toast.LENGTH_SHORT).show();
                              } else if (status == OpenAppAction.OpenAppAction_result_ErrorScheme) {
                                  Toast.makeText(mContext, "呼起协议异常" + " ,code=" + status, Toast.LENGTH_SHORT).show();
                              } else if (status == OpenAppAction.OpenAppAction_result_NetError) {
                                  Toast.makeText(mContext, ApkResources.getSingleton().getString("kepler_check_net")
                                          + " ,code=" + status + " ,url=" + url, Toast.LENGTH_SHORT).show();
                              }
                          }
                      }
            );
        }
    };

    /**
     * 创建 dialog
     */
    private void dialogShow() {
        // Built once on first use and then reused; it can be cancelled with back or by a touch
        // outside it.
        if (dialog == null) {
            dialog = new LoadingDialog.Builder(mContext)
                    .setMessage("加载中...")
                    .setCancelable(true)
                    .setCancelOutside(true)
                    .create();
        }
        dialog.show();
    }

    /**
     * 打开pdd，获取对应拼多多的Link
     *
     * @param url
     */
    private void startPdd(String url) {
        CharSequence path = null;
        // The 28-character https prefix or the 27-character http prefix is cut off, keeping the
        // path and query. Example: the prefix plus "/goods.html?id=5" leaves "/goods.html?id=5",
        // which is appended to the app scheme string below.
        if (url.startsWith("https://mobile.yangkeduo.com")) {
            path = url.subSequence(28, url.length());
        } else if (url.startsWith("http://mobile.yangkeduo.com")) {
            path = url.subSequence(27, url.length());
        }
        // For a URL matching neither prefix, path stays null and string concatenation appends the
        // text "null".
        RLog.e("PDDSearchList", "pinduoduo://com.xunmeng.pinduoduo" + path);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("pinduoduo://com.xunmeng.pinduoduo" + path)));
    }

    private void startUrl(String url) {
        // An empty URL only shows a toast; otherwise the system chooses an app or browser to
        // handle ACTION_VIEW.
        if (!StringUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } else {
            ToastUtils.Toast(mContext, "地址为空");
        }
    }

    /**
     * 删除 dialog
     */
    private void dialogDiss() {
        // Does nothing when dialogShow never built the dialog.
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    /**
     * Serializable so it can travel as an intent extra. type picks the title source ("2" from the
     * page, anything else from title), and url is the page to load.
     */
    public static class WebBean implements Serializable {
        private String type;
        private String title;
        private String url;

        public WebBean(String type, String title, String url) {
            this.type = type;
            this.title = title;
            this.url = url;
        }

        public String getType() {
            // Getters turn null fields into the empty string; findViews reads the fields directly
            // instead.
            return type == null ? "" : type;
        }

        public WebBean setType(String type) {
            this.type = type;
            return this;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public WebBean setTitle(String title) {
            this.title = title;
            return this;
        }

        public String getUrl() {
            return url == null ? "" : url;
        }

        public WebBean setUrl(String url) {
            this.url = url;
            return this;
        }
    }
}
