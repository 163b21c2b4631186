// Stand-in for Novate's com.tamic.novate.callback.RxStringCallback: receives a request's answer body as a String.
package com.tamic.novate.callback;

public abstract class RxStringCallback {

    public RxStringCallback() {
    }

    /** The answer's body, on the main thread; tag is the request's url. */
    public abstract void onNext(Object tag, String response);

    /** A network or HTTP failure, on the main thread. */
    public abstract void onError(Object tag, com.tamic.novate.Throwable e);

    /**
     * This stub never calls it, while Novate calls it when a request is cancelled.
     */
    public abstract void onCancel(Object tag, com.tamic.novate.Throwable e);
}
