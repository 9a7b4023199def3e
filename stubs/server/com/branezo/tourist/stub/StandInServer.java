/*
 * Answers the app's endpoints on a free local port: reverse-geocode requests get an address made
 * from the sent coordinates, saves are numbered by tour count plus one, and checks or anomalies on
 * a known id merge into that tour's fields; anything else gets status "fail".
 */
package com.branezo.tourist.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's server (Config.BASEURL) and the geocoding API (Config.GAOAPIURL), on 127.0.0.1:
 * stores saved tours by id, records checks and anomalies on them, makes an address from coordinates.
 */
public class StandInServer {

    /** tour id to its saved fields, with the last check or anomaly over them */
    public final Map<String, Map<String, String>> tours = new ConcurrentHashMap<>();
    public final String url;

    public StandInServer() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static String address(String lon, String lat) {
        return "东经" + lon + "，北纬" + lat;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = path.endsWith("/regeo") ? exchange.getRequestURI().getRawQuery()
                : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new ConcurrentHashMap<>();
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
        }
        String answer;
        if (path.endsWith("/regeo")) {
            String[] lonLat = params.getOrDefault("location", ",").split(",", 2);
            answer = "{\"status\":\"1\",\"regeocode\":{\"formatted_address\":\"" + address(lonLat[0], lonLat[1]) + "\"}}";
        } else if (path.endsWith("/newTourSave")) {
            String id = String.valueOf(tours.size() + 1);
            tours.put(id, params);
            answer = "{\"status\":\"success\",\"id\":" + id + "}";
        } else if (path.endsWith("/newTourTo") && tours.containsKey(params.getOrDefault("id", ""))) {
            tours.get(params.get("id")).putAll(params);
            answer = "{\"status\":\"success\",\"msg\":\"提交成功\"}";
        } else {
            answer = "{\"status\":\"fail\",\"msg\":\"团队不存在\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
