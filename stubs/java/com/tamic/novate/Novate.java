// Stand-in for Novate (com.tamic.novate.Novate): HTTP POSTs over OkHttp whose answers reach an RxStringCallback on the main thread.
package com.tamic.novate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tamic.novate.callback.RxStringCallback;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class Novate {

    private static final String TAG = "Novate";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final OkHttpClient client;
    private final String baseUrl;
    private final boolean log;

    private Novate(OkHttpClient client, String baseUrl, boolean log) {
        this.client = client;
        this.baseUrl = baseUrl;
        this.log = log;
    }

    /** Form POST of params to baseUrl + url (an absolute url is used as it is). */
    public <T> T rxPost(String url, Map<String, ?> params, RxStringCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    form.add(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        post(url, form.build(), callback);
        return null;
    }

    /** POST of a ready body (a multipart form) to baseUrl + url. */
    public <T> T RxUploadWithBody(String url, RequestBody body, RxStringCallback callback) {
        post(url, body, callback);
        return null;
    }

    private void post(final String url, RequestBody body, final RxStringCallback callback) {
        Request request;
        try {
            request = new Request.Builder().url(resolve(url)).post(body).build();
        } catch (IllegalArgumentException e) {
            fail(url, callback, new Throwable(e.getMessage(), e));
            return;
        }
        if (log) {
            Log.d(TAG, "POST " + request.url());
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(url, callback, new Throwable(e.getMessage(), e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String text;
                try {
                    text = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    fail(url, callback, new Throwable(e.getMessage(), e));
                    return;
                } finally {
                    response.close();
                }
                if (!response.isSuccessful()) {
                    fail(url, callback, new Throwable("HTTP " + response.code() + " " + response.message(), null));
                    return;
                }
                if (log) {
                    Log.d(TAG, url + " -> " + text);
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onNext(url, text);
                    }
                });
            }
        });
    }

    private String resolve(String url) {
        if (HttpUrl.parse(url) != null || baseUrl == null) {
            return url;
        }
        HttpUrl base = HttpUrl.get(baseUrl);
        HttpUrl resolved = base.resolve(url);
        return resolved != null ? resolved.toString() : url;
    }

    private void fail(final String url, final RxStringCallback callback, final Throwable e) {
        if (log) {
            Log.e(TAG, url + " failed: " + e.getMessage());
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(url, e);
            }
        });
    }

    public static final class Builder {
        private final OkHttpClient.Builder okhttp = new OkHttpClient.Builder();
        private String baseUrl;
        private boolean log;

        /**
         * The context is ignored in this stub and nothing is kept from it, unlike Novate's
         * builder, which stores the context it is given.
         */
        public Builder(Context context) {
        }

        /** Connect timeout in seconds. */
        public Builder connectTimeout(int seconds) {
            okhttp.connectTimeout(seconds, TimeUnit.SECONDS);
            return this;
        }

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder addLog(boolean log) {
            this.log = log;
            return this;
        }

        public Novate build() {
            return new Novate(okhttp.build(), baseUrl, log);
        }
    }
}
