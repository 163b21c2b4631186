/*
 * Registers a JPush alias for the device. setAlias checks the input, hashes it with MD5 and posts
 * it to a Handler. The Handler calls JPushInterface.setAliasAndTags with no tags, and the callback
 * re-posts the same alias after 60 seconds when JPush reports the 6002 timeout. A single static
 * instance keeps the Context it was first given.
 */
package com.dorrirex.luck.jpush;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.evletor.library.api.NovateUtils;
import com.evletor.library.utils.Md5Util;
import com.evletor.library.utils.RLog;
import com.evletor.library.utils.ToastUtils;

import java.util.Set;

public class PushAlias {
    private static PushAlias alias;
    private String TAG = "JPush";
    private static final int MSG_SET_ALIAS = 1001;
    private Context mContext;

    public PushAlias(Context mc) {
        this.mContext = mc;
    }

    /**
     * Only the first call creates the instance; the context passed on later calls is ignored.
     */
    public static PushAlias getInstance(Context context) {
        if (alias == null) {
            synchronized (PushAlias.class) {
                alias = new PushAlias(context);
            }
        }
        return alias;
    }

    /**
     * A Handler built with no Looper argument binds to the Looper of the thread that creates this
     * PushAlias, so setAliasAndTags runs on that thread.
     */
    private final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d(TAG, "Set alias in handler.");
                    RLog.e(TAG, (String) msg.obj);
                    JPushInterface.setAliasAndTags(mContext, (String) msg.obj, null, mAliasCallback);
                    break;
                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    RLog.i(TAG, "Set tag and alias success");
                    break;
                case 6002:
                    RLog.i(TAG, "Failed to set alias and tags due to timeout. Try again after 60s.");
                    // The alias passed back by JPush is already hashed, so the retry sends it
                    // unchanged and does not hash it twice. Each further 6002 result schedules
                    // another retry.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
                default:
                    RLog.e(TAG, "Failed with errorCode = " + code);
            }
        }
    };

    /**
     * Empty input and input rejected by ExampleUtil.isValidTagAndAlias show a toast and register
     * nothing. When NovateUtils.isEnvironment is false, "test" is put in front before hashing, so
     * "42" becomes the MD5 of "test42".
     */
    public void setAlias(String alias) {
        if (TextUtils.isEmpty(alias)) {
            ToastUtils.Toast(mContext, "别名不能是空的");
            return;
        }
        if (!ExampleUtil.isValidTagAndAlias(alias)) {
            ToastUtils.Toast(mContext,  "无效的格式");
            return;
        }

        if (NovateUtils.isEnvironment) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, Md5Util.strToMd5(alias)));
        } else {
            alias = "test" + alias;
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, Md5Util.strToMd5(alias)));
        }
    }

    /**
     * Sends the alias exactly as given, with no validation, prefix or MD5 step.
     */
    public void setAliasEND(String alias) {
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }

    public void deleteAlias() {
        // 1001 is passed as JPush's sequence number for this delete request.
        JPushInterface.deleteAlias(mContext, 1001);
    }

}
