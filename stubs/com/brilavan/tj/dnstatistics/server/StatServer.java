// Stand-in for the statistics server (cannot be had): keeps the events uploaded to /upload, answers /black and /config with what it was started with; every answer carries a Date header.
package com.brilavan.tj.dnstatistics.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class StatServer {
    private final HttpServer server;
    private final List<JSONObject> uploads = new ArrayList<>();

    public StatServer(int port, JSONArray blackList, JSONObject config) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/black", exchange -> answer(exchange, 200, blackList.toString()));
        server.createContext("/config", exchange -> answer(exchange, 200, config.toString()));
        server.createContext("/upload", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                JSONObject upload = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                upload.getJSONArray("events");
                synchronized (uploads) {
                    uploads.add(upload);
                }
                answer(exchange, 200, "{\"code\":0}");
            } catch (Exception e) {
                answer(exchange, 400, "{\"code\":1}");
            }
        });
        server.start();
    }

    /** The uploads received, each {"common": {...}, "events": [...]}. */
    public List<JSONObject> uploads() {
        synchronized (uploads) {
            return new ArrayList<>(uploads);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
