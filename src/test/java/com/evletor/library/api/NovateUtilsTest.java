/*
 * Checks how `NovateUtils.Post` routes answers from a local HTTP server. A body with code 200,
 * written either as a string or as a number, is parsed into the callback's type and sent to
 * `onSuccee`. Other codes, unreadable bodies and failed requests reach `onError`. Each request
 * sends its intended reply in the form field "answer". `NovateUtils.Url` is pointed at the server
 * before each test and put back after it. `post` runs the main looper until one of the two result
 * slots is filled.
 */
package com.evletor.library.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NovateUtilsTest {

    /** Shaped like the app's answer models: code as a string. */
    public static class TextCodeAnswer {
        /**
         * The fields are named as in the answer JSON, so Gson can fill them without annotations.
         */
        String code;
        String message;
        List<String> data;
    }

    /** Shaped like the app's answer models: code as a number. */
    public static class NumberCodeAnswer {
        int code;
        Map<String, String> data;
    }

    private HttpServer server;
    private String savedUrl;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // answers with the body named by the form field "answer" (form-encoded), after checking the
        // other field arrived
        server.createContext("/ht/api/", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> fields = new HashMap<>();
            for (String pair : form.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    fields.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
                }
            }
            String body = fields.getOrDefault("answer", "")
                    .replace("$userId", fields.getOrDefault("userId", "missing"));
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // Any path ending in "/gone" gets a 404 while still sending the answer body, so that
            // request fails at the HTTP level.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().endsWith("/gone") ? 404 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The shared static base URL is saved here and restored in `stopServer`, so later tests
        // see it unchanged.
        savedUrl = NovateUtils.Url;
        NovateUtils.Url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        NovateUtils.Url = savedUrl;
        server.stop(0);
    }

    /** Posts and waits on the main looper for the callback; returns [answer, error]. */
    private <T> Object[] post(String path, Map<String, ?> params, NovateUtils.setRequestReturn<T> sink, Object[] result)
            throws InterruptedException {
        NovateUtils.getInstance().Post(RuntimeEnvironment.getApplication(), path, params, false, sink);
        long end = System.currentTimeMillis() + 10_000;
        // Stops once either slot is filled or 10 seconds pass; both slots left null means no
        // callback came.
        while (result[0] == null && result[1] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result;
    }

    private Object[] postText(String answer) throws InterruptedException {
        Map<String, String> params = new HashMap<>();
        params.put("userId", "u7");
        params.put("answer", answer);
        final Object[] result = new Object[2];
        return post("ht/api/goods", params, new NovateUtils.setRequestReturn<TextCodeAnswer>() {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                result[1] = e;
            }

            @Override
            public void onSuccee(TextCodeAnswer response) {
                result[0] = response;
            }
        }, result);
    }

    @Test
    public void code200DeliversTheWholeAnswerParsedIntoTheCallbacksType() throws Exception {
        // The echoed "u7" shows the `userId` field was posted along with the answer.
        Object[] result = postText("{\"code\":\"200\",\"message\":\"ok\",\"data\":[\"$userId\",\"b\"]}");
        assertNull(result[1]);
        TextCodeAnswer text = (TextCodeAnswer) result[0];
        assertEquals("200", text.code);
        assertEquals("ok", text.message);
        assertEquals(List.of("u7", "b"), text.data);

        HashMap<String, Object> params = new HashMap<>();
        // Code 200 is sent as a number here; it must also reach `onSuccee`, parsed into an int
        // field.
        params.put("answer", "{\"code\":200,\"data\":{\"url\":\"http://x/1\"}}");
        final Object[] numeric = new Object[2];
        post("ht/api/link", params, new NovateUtils.setRequestReturn<NumberCodeAnswer>() {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                numeric[1] = e;
            }

            @Override
            public void onSuccee(NumberCodeAnswer response) {
                numeric[0] = response;
            }
        }, numeric);
        assertNull(numeric[1]);
        assertEquals(200, ((NumberCodeAnswer) numeric[0]).code);
        assertEquals("http://x/1", ((NumberCodeAnswer) numeric[0]).data.get("url"));
    }

    @Test
    public void otherCodesUnreadableAnswersAndFailedRequestsReachOnError() throws Exception {
        // Code "500" goes to `onError`, and the answer's `message` becomes the error message.
        Object[] refused = postText("{\"code\":\"500\",\"message\":\"余额不足\"}");
        assertNull(refused[0]);
        assertEquals("余额不足", ((Throwable) refused[1]).getMessage());

        // A body that is not JSON must also reach `onError`, not `onSuccee`.
        Object[] unreadable = postText("<html>busy</html>");
        assertNull(unreadable[0]);
        assertNotNull(unreadable[1]);

        final Object[] failed = new Object[2];
        HashMap<String, Object> params = new HashMap<>();
        params.put("answer", "{\"code\":\"200\"}");
        // The 404 from "/gone" must reach `onError` even though the body it carries has code
        // "200".
        post("ht/api/gone", params, new NovateUtils.setRequestReturn<TextCodeAnswer>() {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                failed[1] = e;
            }

            @Override
            public void onSuccee(TextCodeAnswer response) {
                failed[0] = response;
            }
        }, failed);
        assertNull(failed[0]);
        assertNotNull(failed[1]);
    }
}
