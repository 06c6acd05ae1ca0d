// Stand-in for the game's server (the SDK's account and config host): a plain in-memory HTTP server on
// this machine that answers the paths of the SDK's API interfaces, computing each answer from the request.
package com.evrivel.unreal;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class GameServer {

    /** The port, from the system property gameserver.port; assets/config.json's host points at the default. */
    public static final int PORT = Integer.getInteger("gameserver.port", 18431);

    /** What a path answers: the JSON body for the request's query and form parameters. */
    private interface Route {
        Object answer(Map<String, String> params, HttpExchange exchange);
    }

    private static final Gson GSON = new Gson();
    private static final Map<String, Route> ROUTES = new LinkedHashMap<>();
    /** Per channel: the versions of its user agreement and privacy policy (RequestCloudData's names). */
    private static final Map<String, Map<String, String>> AGREEMENT_VERSIONS = new ConcurrentHashMap<>();
    private static HttpServer server;
    /** Per app (aid): the settings and the vid info, each a JSON object as a string. */
    private static final Map<String, String> SETTINGS = new ConcurrentHashMap<>();
    private static final Map<String, String> VID_INFOS = new ConcurrentHashMap<>();

    static {
        // CloudApi
        ROUTES.put("/gsdk/cloud/config", GameServer::cloudConfig);
        ROUTES.put("/gsdk/private/cloud/config", GameServer::cloudConfig);
        // UpdateSettingsApi, and the admin page that sets an app's settings
        ROUTES.put("/gsdk/abtest/settings", GameServer::settings);
        ROUTES.put("/admin/settings", GameServer::setSettings);
    }

    private GameServer() {
    }

    /** Starts the server once; when the port is already taken, the server is taken to run already. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        } catch (BindException e) {
            return;
        }
        server.createContext("/", GameServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "game-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Route route = ROUTES.get(exchange.getRequestURI().getPath());
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        byte[] body = route == null ? new byte[0] : GSON.toJson(route.answer(params, exchange)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(route == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static Map<String, Object> result(int code, String message, Object data) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", code);
        result.put("message", message);
        result.put("data", data);
        return result;
    }

    /**
     * The cloud config of the requesting channel (RequestCloudData's field names); an empty channel is an
     * error. A POST publishes new agreements: its protocolUrlVersion / policyUrlVersion replace the channel's.
     */
    private static Object cloudConfig(Map<String, String> params, HttpExchange exchange) {
        String channel = params.get("channel_id");
        if (channel == null || channel.isEmpty()) {
            return result(1001, "channel_id is empty", null);
        }
        Map<String, String> versions = AGREEMENT_VERSIONS.computeIfAbsent(channel, c -> new ConcurrentHashMap<>(
                Map.of("protocolUrlVersion", "1.0.0", "policyUrlVersion", "1.0.0")));
        if ("POST".equals(exchange.getRequestMethod())) {
            for (String name : versions.keySet()) {
                String version = params.get(name);
                if (version != null && !version.isEmpty()) {
                    versions.put(name, version);
                }
            }
        }
        String pages = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/agreement/" + channel;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("protocolUrl", pages + "/user");
        data.put("policyUrl", pages + "/privacy");
        data.putAll(versions);
        data.put("logoUrl", pages + "/logo.png");
        data.put("loginList", Arrays.asList(1, 2));
        data.put("display_visitor", true);
        data.put("display_visitor_conf", true);
        data.put("pass_emulator", true);
        data.put("pass_emulator_payment", true);
        data.put("isCanUnbind", true);
        data.put("identityIsCanSkip", true);
        return result(0, "success", data);
    }

    /** The settings and vid info kept for the requesting app (common parameter aid); none set is {}. */
    private static Object settings(Map<String, String> params, HttpExchange exchange) {
        String aid = params.get("aid");
        if (aid == null || aid.isEmpty()) {
            return result(1001, "aid is empty", null);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("settings", SETTINGS.getOrDefault(aid, "{}"));
        data.put("vid_infos", VID_INFOS.getOrDefault(aid, "{}"));
        return result(0, "success", data);
    }

    /** Admin: sets the app's (aid) settings and/or vid info (vid_infos), each a JSON object. */
    private static Object setSettings(Map<String, String> params, HttpExchange exchange) {
        String aid = params.get("aid");
        if (aid == null || aid.isEmpty()) {
            return result(1001, "aid is empty", null);
        }
        for (String name : Arrays.asList("settings", "vid_infos")) {
            String value = params.get(name);
            if (value != null && !isJsonObject(value)) {
                return result(1002, name + " is not a JSON object", null);
            }
        }
        if (params.containsKey("settings")) {
            SETTINGS.put(aid, params.get("settings"));
        }
        if (params.containsKey("vid_infos")) {
            VID_INFOS.put(aid, params.get("vid_infos"));
        }
        return result(0, "success", null);
    }

    private static boolean isJsonObject(String value) {
        try {
            return JsonParser.parseString(value).isJsonObject();
        } catch (RuntimeException e) {
            return false;
        }
    }
}
