// Stand-in for the JD Kepler SDK's com.kepler.jd.login.KeplerApiManager: opens JD pages in the JD app when it is installed.
package com.kepler.jd.login;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.jd.kepler.res.ApkResources;
import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public class KeplerApiManager {

    private static final String JD_APP = "com.jingdong.app.mall";

    private static final KeplerApiManager INSTANCE = new KeplerApiManager();

    /** Makes the SDK's strings readable and reports success. */
    public static void asyncInitSdk(Application application, String appKey, String keySecret, AsyncInitListener listener) {
        // Both keys are ignored and onSuccess comes at once, so onFailure never fires here. The
        // SDK checks the keys and can fail.
        ApkResources.getSingleton().init(application);
        listener.onSuccess();
    }

    public static KeplerApiManager getWebViewService() {
        return INSTANCE;
    }

    /**
     * With the JD app installed, hands url to it as a VIEW intent, reporting 1 while it opens and
     * 0 once it is handed on (2 if the app doesn't take it); without the app, reports 3 with the url.
     */
    public KelperTask openAppWebViewPage(Context context, String url, KeplerAttachParameter parameter, OpenAppAction action) {
        KelperTask task = new KelperTask();
        try {
            context.getPackageManager().getPackageInfo(JD_APP, 0);
        } catch (PackageManager.NameNotFoundException e) {
            action.onStatus(OpenAppAction.OpenAppAction_result_NoJDAPP, url);
            return task;
        }
        action.onStatus(OpenAppAction.OpenAppAction_start, url);
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(JD_APP)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            action.onStatus(OpenAppAction.OpenAppAction_result_APP, url);
        } catch (ActivityNotFoundException e) {
            action.onStatus(OpenAppAction.OpenAppAction_result_ErrorScheme, url);
        }
        return task;
    }
}
