package com.evletor.library.api;

import android.content.Context;

import com.evletor.library.widget.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.tamic.novate.Novate;
import com.tamic.novate.callback.RxStringCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts requests to the backend through Novate and hands the parsed answer to a setRequestReturn.
 */
public class NovateUtils {

    /**
     * The backend's base URL, ending in "/": the system property luck.server.url, else the local
     * default.
     */
    public static String Url = System.getProperty("luck.server.url", "http://127.0.0.1:8080/");

    /**
     * Production backend (true) or test backend (false).
     */
    public static boolean isEnvironment = false;

    private static NovateUtils instance;
    private final Gson gson = new Gson();
    private Novate novate;
    private String novateUrl;

    /**
     * Created lazily. Synchronized so that every thread gets the same instance.
     */
    public static synchronized NovateUtils getInstance() {
        if (instance == null) {
            instance = new NovateUtils();
        }
        return instance;
    }

    /**
     * Form-POSTs params to Url + path. The whole JSON answer is parsed into the T of the callback
     * (the type argument of its setRequestReturn); a code of 200 ("200" or 200) reaches onSuccee,
     * any other code reaches onError with the answer's message, and so does a failed request or an
     * unreadable answer. A LoadingDialog shows meanwhile when showLoading is true.
     */
    public <T> void Post(Context context, String path, Map<String, ?> params, boolean showLoading,
                         final setRequestReturn<T> callback) {
        // Back cancels the dialog but an outside tap does not. Cancelling only hides the dialog
        // and leaves the request running.
        final LoadingDialog loading = showLoading ? new LoadingDialog.Builder(context)
                .setMessage("加载中...").setCancelable(true).setCancelOutside(false).create() : null;
        if (loading != null) {
            loading.show();
        }
        // Copied into a fresh map, so a null params posts no fields.
        Map<String, Object> map = new HashMap<>();
        if (params != null) {
            map.putAll(params);
        }
        // Read once before the request, from the callback's class.
        final Type type = answerType(callback);
        getNovate(context).rxPost(path, map, new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                dismiss(loading);
                T result;
                try {
                    JsonElement json = JsonParser.parseString(response);
                    // A top-level array, string or number is treated as unreadable and goes to
                    // onError.
                    if (!json.isJsonObject()) {
                        throw new JsonParseException("not a JSON object: " + response);
                    }
                    JsonObject object = json.getAsJsonObject();
                    String code = text(object, "code");
                    // A code of 200 passes whether number or string. A missing code fails, giving
                    // "请求失败(null)" when there is no message.
                    if (!"200".equals(code)) {
                        String message = text(object, "message");
                        callback.onError(new com.tamic.novate.Throwable(
                                message != null ? message : "请求失败(" + code + ")", null));
                        return;
                    }
                    // The whole answer object, code and message included, is parsed into T.
                    result = gson.fromJson(object, type);
                } catch (RuntimeException e) {
                    // Only RuntimeExceptions from parsing or the JSON checks land here.
                    callback.onError(new com.tamic.novate.Throwable("数据解析失败: " + e.getMessage(), e));
                    return;
                }
                // Called outside the try, so an exception thrown by onSuccee is never reported as
                // a parse failure.
                callback.onSuccee(result);
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                dismiss(loading);
                callback.onError(e);
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {
                // A cancel only closes the dialog. The callback hears nothing.
                dismiss(loading);
            }
        });
    }

    private synchronized Novate getNovate(Context context) {
        // Rebuilt whenever Url differs from the one last built with, so a new Url takes effect on
        // the next request.
        if (novate == null || !Url.equals(novateUrl)) {
            // The application context keeps the cached client from holding an Activity.
            novate = new Novate.Builder(context.getApplicationContext()).baseUrl(Url).build();
            novateUrl = Url;
        }
        return novate;
    }

    private static void dismiss(LoadingDialog loading) {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    /**
     * A primitive member as text (200 and "200" both give "200"); null when absent or not
     * primitive.
     */
    private static String text(JsonObject object, String name) {
        JsonElement e = object.get(name);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    /**
     * The T of the callback's setRequestReturn&lt;T&gt; (the callbacks are anonymous classes, so
     * it is kept in their class); Object when it cannot be read.
     */
    private static Type answerType(setRequestReturn<?> callback) {
        // Superclasses are walked too, so a subclass of an implementing class still resolves. Only
        // each class's direct interfaces are checked.
        for (Class<?> c = callback.getClass(); c != null; c = c.getSuperclass()) {
            for (Type t : c.getGenericInterfaces()) {
                if (t instanceof ParameterizedType
                        && ((ParameterizedType) t).getRawType() == setRequestReturn.class) {
                    // If T is itself a type variable, as with a callback created inside a generic
                    // method, the variable is returned rather than a class.
                    return ((ParameterizedType) t).getActualTypeArguments()[0];
                }
            }
        }
        // A lambda or a raw implementation ends up here, and Gson then builds a map for the
        // object.
        return Object.class;
    }

    public interface setRequestReturn<T> {
        void onError(com.tamic.novate.Throwable e);

        void onSuccee(T response);
    }
}
