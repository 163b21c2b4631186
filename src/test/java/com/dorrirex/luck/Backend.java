package com.dorrirex.luck;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** The tests' side of the backend stand-in: starts it once, asks it directly, waits for the app. */
public final class Backend {

    private Backend() {
    }

    public static void start() {
        BackendServer.start();
    }

    /** Form-POSTs name/value pairs to the stand-in, as the app does, and returns its JSON answer. */
    public static JsonObject post(String path, String... pairs) throws Exception {
        StringBuilder body = new StringBuilder();
        // Pairs alternate name and value. Only values are URL-encoded. An odd count throws when
        // reading the missing last value.
        for (int i = 0; i < pairs.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(pairs[i]).append('=')
                    .append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        // baseUrl() is only meaningful after start().
        HttpURLConnection connection = (HttpURLConnection) new URL(BackendServer.baseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws for an HTTP error status, so such an answer fails the test with an
        // IOException.
        try (InputStream in = connection.getInputStream()) {
            // The answer must be a JSON object; any other JSON throws here.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Runs the main looper (where the answers arrive) until done holds, for at most 10 s. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // This runs the tasks already posted to the main looper, which is where the app's
            // answers are delivered.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                // The pause between polls gives background network threads time to progress.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Reached only after 10 s without done holding.
        fail("timed out waiting for the app");
    }
}
