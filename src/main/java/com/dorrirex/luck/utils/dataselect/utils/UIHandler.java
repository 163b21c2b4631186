/*
 * A Handler on the creating thread's Looper that holds its target weakly, so getRef may return
 * null.
 */
package com.dorrirex.luck.utils.dataselect.utils;

import android.os.Handler;

import java.lang.ref.WeakReference;

public class UIHandler<T> extends Handler {

    protected WeakReference<T> ref;

    public UIHandler(T ref) {
        super();
        this.ref = new WeakReference<T>(ref);
    }

    public T getRef() {
        return ref.get();
    }

}
