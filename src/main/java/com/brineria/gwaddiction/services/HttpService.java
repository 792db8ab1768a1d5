/*
 * Sends one registration form to the configured server and hands the parsed answer back on the
 * main thread. postHttpRegister checks the address first. A new thread then form-encodes the three
 * values and POSTs them through post. It turns the JSON reply into both a RegisterResponseData and
 * a map of every key, and posts both listeners in one main-thread task, onResponse before
 * onUpdate. An I/O or JSON error posts onFail with the exception's text instead, and onUpdate is
 * then not called.
 */
package com.brineria.gwaddiction.services;

import android.os.Handler;
import android.os.Looper;

import com.brineria.gwaddiction.CommonConfig;
import com.brineria.gwaddiction.entity.ISrvMessageListener;
import com.brineria.gwaddiction.entity.ISrvRegisterListener;
import com.brineria.gwaddiction.entity.RegisterResponseData;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Talks to the registration server, whose address is CommonConfig's REGISTER_URL. */
public class HttpService {

    /**
     * POSTs the three values on a background thread; the answer, or the reason it failed, reaches
     * the listeners on the main thread.
     */
    public static void postHttpRegister(final String idcard, final String name, final String bundleId,
                                        final ISrvRegisterListener registerListener,
                                        final ISrvMessageListener messageListener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final String address = CommonConfig.getInstance().get(CommonConfig.REGISTER_URL);
        // Even with no address the failure is posted rather than called directly, so onFail runs
        // on the main thread here too, after this method has returned.
        if (address == null) {
            mainHandler.post(() -> registerListener.onFail("no registration server address"));
            return;
        }
        new Thread(() -> {
            try {
                String body = "idcard=" + encode(idcard) + "&name=" + encode(name) + "&bundleId=" + encode(bundleId);
                // A reply that is not a JSON object throws JSONException here and ends in onFail.
                JSONObject answer = new JSONObject(post(address, body));
                Map<String, String> entries = new HashMap<>();
                for (Iterator<String> keys = answer.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    entries.put(key, answer.getString(key));
                }
                // isok is required, so a reply without it fails through getBoolean's
                // JSONException. message falls back to an empty string.
                RegisterResponseData data = new RegisterResponseData(answer.getBoolean("isok"), answer.optString("message"));
                mainHandler.post(() -> {
                    registerListener.onResponse(data);
                    messageListener.onUpdate(entries);
                });
            } catch (IOException | JSONException e) {
                mainHandler.post(() -> registerListener.onFail(e.toString()));
            }
        }).start();
    }

    /**
     * Form-encodes with UTF-8, so spaces become + and non-ASCII characters become percent-escaped
     * bytes.
     */
    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    private static String post(String address, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Both waits are 10 seconds, so a server that never answers ends in a timeout
            // IOException rather than a hung thread.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // For an HTTP error status getInputStream throws IOException, so such replies reach
            // onFail without being parsed.
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
