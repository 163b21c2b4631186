// Stand-in for the JD Kepler SDK's com.kepler.jd.login.KeplerApiManager; the JD app is never present here.
package com.kepler.jd.login;

import android.app.Application;
import android.content.Context;

import com.jd.kepler.res.ApkResources;
import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public class KeplerApiManager {

    private static final KeplerApiManager INSTANCE = new KeplerApiManager();

    /** Makes the SDK's strings readable and reports success. */
    public static void asyncInitSdk(Application application, String appKey, String keySecret, AsyncInitListener listener) {
        ApkResources.getSingleton().init(application);
        listener.onSuccess();
    }

    public static KeplerApiManager getWebViewService() {
        return INSTANCE;
    }

    /** The JD app isn't installed here, so this reports OpenAppAction_result_NoJDAPP with the url. */
    public KelperTask openAppWebViewPage(Context context, String url, KeplerAttachParameter parameter, OpenAppAction action) {
        KelperTask task = new KelperTask();
        action.onStatus(OpenAppAction.OpenAppAction_result_NoJDAPP, url);
        return task;
    }
}
