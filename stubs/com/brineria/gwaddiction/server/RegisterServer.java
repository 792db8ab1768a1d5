// Stand-in for the anti-addiction registration server (a sign-in service that can't be had here):
// a small HTTP server on 127.0.0.1 that answers a register POST in JSON.
package com.brineria.gwaddiction.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class RegisterServer {

    private final HttpServer server;

    /** Listens on 127.0.0.1 at the port given; 0 takes a free one. */
    public RegisterServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/register", this::register);
        server.start();
    }

    /** The address to set as the SDK's register_url. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/register";
    }

    public void stop() {
        server.stop(0);
    }

    private void register(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2 && !parts[1].isEmpty()) {
                form.put(parts[0], URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
            }
        }
        StringBuilder missing = new StringBuilder();
        for (String field : new String[]{"name", "idcard", "bundleId"}) {
            if (!form.containsKey(field)) {
                missing.append(missing.length() == 0 ? "" : ", ").append(field);
            }
        }
        JSONObject answer = new JSONObject();
        try {
            answer.put("isok", missing.length() == 0);
            answer.put("message", missing.length() == 0 ? "registered " + form.get("name") : "missing " + missing);
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
