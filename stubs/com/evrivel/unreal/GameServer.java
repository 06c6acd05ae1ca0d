// Stand-in for the game's server (the SDK's account and config host): a plain in-memory HTTP server on
// this machine that answers the paths of the SDK's API interfaces, computing each answer from the request.
// The account library's calls (https) reach it on a second port with TLS, when a key store is given.
package com.evrivel.unreal;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class GameServer {

    /** The port, from the system property gameserver.port; assets/config.json's host points at the default. */
    public static final int PORT = Integer.getInteger("gameserver.port", 18431);

    /** The TLS port (system property gameserver.tls.port), open when gameserver.keystore names a PKCS12 key store. */
    public static final int TLS_PORT = Integer.getInteger("gameserver.tls.port", PORT + 1);

    /** The activation code the server accepts for channel users that need one. */
    public static final String ACTIVATION_CODE = "EVRIVEL-2024";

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
        // LoginApi (channel users' SDK sessions)
        ROUTES.put("/gsdk/account/channel/login", GameServer::channelLogin);
        ROUTES.put("/gsdk/private/account/channel/login", GameServer::channelLogin);
        ROUTES.put("/gsdk/account/token/exchange", GameServer::exchangeToken);
        ROUTES.put("/gsdk/account/channel/logout", GameServer::channelLogout);
        ROUTES.put("/gsdk/private/account/channel/logout", GameServer::channelLogout);
        // AccountApi, MobileBindVisitorApi (accounts: visitors and platform accounts)
        ROUTES.put("/gsdk/account/login", GameServer::platformLogin);
        ROUTES.put("/gsdk/account/visitor/login", GameServer::visitorLogin);
        ROUTES.put("/gsdk/account/auto_login", GameServer::userInfo);
        ROUTES.put("/gsdk/account/user_info", GameServer::userInfo);
        ROUTES.put("/gsdk/account/bind", GameServer::bindAccount);
        ROUTES.put("/gsdk/account/visitor/status", GameServer::visitorStatus);
        ROUTES.put("/gsdk/account/visitor/bind", GameServer::bindVisitor);
        ROUTES.put("/gsdk/private/account/visitor/bind", GameServer::bindVisitor);
        ROUTES.put("/gsdk/account/unbind", GameServer::unbindAccount);
        // verification codes: sent to an address (a mobile number or an email), then a code login or a code check
        ROUTES.put("/gsdk/account/code/send", GameServer::sendCode);
        ROUTES.put("/outbox", GameServer::outbox);
        ROUTES.put("/gsdk/account/mobile/login", (params, exchange) -> codeLogin(2, params.get("mobile"), params.get("code")));
        ROUTES.put("/gsdk/account/email/login", (params, exchange) -> codeLogin(17, params.get("email"), params.get("code")));
        ROUTES.put("/gsdk/account/email/check_code", GameServer::checkEmailCode);
        ROUTES.put("/passport/mobile/check_code/", GameServer::checkMobileCode);
        // the account library (ApiConstants.OPEN_TOKEN_INFO_PATH)
        ROUTES.put("/passport/open/token_info/", GameServer::openTokenInfo);
        // IQRCodeApi (a logged-in user authorises the login of another device's QR code), and that device's calls
        for (String api : new String[]{"gsdk", "v3"}) {
            ROUTES.put("/" + api + "/account/qrcode/scan", GameServer::scanQRCode);
            ROUTES.put("/" + api + "/account/qrcode/confirm", GameServer::confirmQRCode);
        }
        ROUTES.put("/gsdk/account/qrcode/show", GameServer::showQRCode);
        ROUTES.put("/gsdk/account/qrcode/status", GameServer::qrCodeStatus);
        // UpdateSettingsApi, and the admin page that sets an app's settings
        ROUTES.put("/gsdk/abtest/settings", GameServer::settings);
        ROUTES.put("/admin/settings", GameServer::setSettings);
    }

    /**
     * A channel user's SDK account. Reserved uids (data.uid) mark test users: "activate-*" needs
     * ACTIVATION_CODE (field activation_code) on its first login, "banned-*" is banned (with an appeal page),
     * "deleting-*" is being deleted until a login with data.cancel_logoff true.
     */
    private static final class ChannelAccount {
        final String uid;
        final String sdkOpenId = UUID.randomUUID().toString();
        final long createTime = System.currentTimeMillis() / 1000;
        boolean activated;
        boolean deleting;
        String clientKey;

        ChannelAccount(String uid) {
            this.uid = uid;
            this.deleting = uid.startsWith("deleting-");
        }
    }

    /** An account: a device's visitor (user type 1) or a platform account; its token comes with each login. */
    private static final class User {
        final long userId;
        int userType;
        String token;
        long loginTime;
        boolean bound;
        final List<Map<String, Object>> connects = new ArrayList<>();

        User(long userId, int userType) {
            this.userId = userId;
            this.userType = userType;
        }
    }

    private static final Map<String, ChannelAccount> CHANNEL_ACCOUNTS = new HashMap<>();
    private static final Map<String, ChannelAccount> ACCESS_TOKENS = new HashMap<>();
    private static final Map<String, User> USER_TOKENS = new HashMap<>();
    private static final Map<Long, User> USERS = new HashMap<>();
    private static final Map<String, User> VISITORS = new HashMap<>();
    private static final Map<String, User> BOUND_VISITORS = new HashMap<>();
    private static final Map<String, User> PLATFORM_USERS = new HashMap<>();
    /** Per address: the code sent last, until a login or a check uses it. */
    private static final Map<String, String> CODES = new HashMap<>();
    /** Per "type/address": the passport account (puid) of that mobile number (2) or email (17). */
    private static final Map<String, Long> IDENTITIES = new HashMap<>();
    /** The tickets code checks gave, until an unbind uses one. */
    private static final Map<String, String> TICKETS = new HashMap<>();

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
        serve(server);
        String keyStore = System.getProperty("gameserver.keystore");
        if (keyStore != null) {
            char[] password = System.getProperty("gameserver.keystore.password", "").toCharArray();
            try (InputStream in = new FileInputStream(keyStore)) {
                KeyStore keys = KeyStore.getInstance("PKCS12");
                keys.load(in, password);
                KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagers.init(keys, password);
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(keyManagers.getKeyManagers(), null, null);
                HttpsServer tls = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), TLS_PORT), 0);
                tls.setHttpsConfigurator(new HttpsConfigurator(ssl));
                serve(tls);
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException("key store " + keyStore, e);
            }
        }
    }

    private static void serve(HttpServer httpServer) {
        httpServer.createContext("/", GameServer::handle);
        httpServer.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "game-server");
            thread.setDaemon(true);
            return thread;
        }));
        httpServer.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Route route = ROUTES.get(exchange.getRequestURI().getPath());
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        Object answer;
        synchronized (ROUTES) {
            answer = route == null ? null : route.answer(params, exchange);
        }
        byte[] body = route == null ? new byte[0] : GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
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

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    // channel users' SDK sessions (SdkUserInfo's and ExchangeTokenResponse's field names)

    private static Map<String, Object> session(ChannelAccount account) {
        String token = UUID.randomUUID().toString();
        ACCESS_TOKENS.put(token, account);
        return map("sdk_open_id", account.sdkOpenId, "access_token", token, "store_region", "sg",
                "create_time", account.createTime, "is_verified", false, "age_type", 0,
                "delete_account_status", account.deleting ? 1 : 0, "channel_uid", account.uid);
    }

    /** A new SDK session of the channel user data.uid, or why not (see ChannelAccount for the reserved uids). */
    private static Object channelLogin(Map<String, String> params, HttpExchange exchange) {
        JsonObject data;
        try {
            data = JsonParser.parseString(params.getOrDefault("data", "")).getAsJsonObject();
        } catch (RuntimeException e) {
            return result(-1001, "data is not a JSON object", null);
        }
        String channel = params.get("channel_id");
        String uid = data.has("uid") ? data.get("uid").getAsString() : "";
        if (empty(channel) || empty(uid) || empty(params.get("device_id"))) {
            return result(-1001, "channel_id, data.uid and device_id are required", null);
        }
        if (uid.startsWith("banned-")) {
            String appeal = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/appeal?uid=" + uid;
            return result(-1060, "this account is banned", map("appeal_url", appeal, "channel_uid", uid));
        }
        ChannelAccount account = CHANNEL_ACCOUNTS.computeIfAbsent(channel + "/" + uid, k -> new ChannelAccount(uid));
        if (uid.startsWith("activate-") && !account.activated) {
            String code = params.get("activation_code");
            if (code == null) {
                return result(-3001, "an activation code is required", null);
            }
            if (!ACTIVATION_CODE.equals(code)) {
                return result(-4001, "the activation code is wrong", null);
            }
            account.activated = true;
        }
        if (account.deleting) {
            if (!(data.has("cancel_logoff") && data.get("cancel_logoff").getAsBoolean())) {
                return result(-1011, "this account is being deleted", map("delete_account_status", 1, "channel_uid", uid));
            }
            account.deleting = false;
        }
        account.clientKey = params.get("aid");
        return result(0, "success", session(account));
    }

    /** code: an account's token, for the SDK session of that account as a channel user (channel "bsdk"). */
    private static Object exchangeToken(Map<String, String> params, HttpExchange exchange) {
        String code = params.get("code");
        if (empty(code)) {
            return result(-1001, "code is empty", null);
        }
        User user = USER_TOKENS.get(code);
        if (user == null) {
            return result(-1002, "code is unknown", null);
        }
        String uid = String.valueOf(user.userId);
        return result(0, "success", session(CHANNEL_ACCOUNTS.computeIfAbsent("bsdk/" + uid, k -> new ChannelAccount(uid))));
    }

    private static Object channelLogout(Map<String, String> params, HttpExchange exchange) {
        String token = params.get("token");
        if (empty(token)) {
            return result(-1001, "token is empty", null);
        }
        return ACCESS_TOKENS.remove(token) == null ? result(-1002, "token is unknown", null) : result(0, "success", null);
    }

    /** The account library's answer: {"message": "success", data} or {"message": "error", data: {error_code, description}}. */
    private static Object openTokenInfo(Map<String, String> params, HttpExchange exchange) {
        String token = params.get("access_token");
        ChannelAccount account = empty(token) ? null : ACCESS_TOKENS.get(token);
        if (account == null) {
            return map("message", "error", "data", map("error_code", empty(token) ? 1001 : 1002,
                    "description", empty(token) ? "access_token is empty" : "access_token is unknown"));
        }
        return map("message", "success", "data", map("client_key", account.clientKey, "open_id", account.sdkOpenId,
                "scopes", Collections.singletonList("user_info")));
    }

    // QR-code logins: a device shows a code (its text carries qr_token), a logged-in user scans and decides

    /** How long a shown QR code can be scanned and decided. */
    private static final long QR_CODE_TTL_MS = 120_000;

    /** A shown code: "new", "scanned" (by scanner), then "confirmed" or "rejected". */
    private static final class QRCode {
        final long expireAt = System.currentTimeMillis() + QR_CODE_TTL_MS;
        String status = "new";
        ChannelAccount scanner;
    }

    private static final Map<String, QRCode> QR_CODES = new HashMap<>();

    /** A fresh code for the device that shows it: qr_token and the text to render as the QR code. */
    private static Object showQRCode(Map<String, String> params, HttpExchange exchange) {
        String token = UUID.randomUUID().toString();
        QR_CODES.put(token, new QRCode());
        return result(0, "success", map("qr_token", token, "qr_code", GSON.toJson(map("qr_token", token)),
                "expire_in", QR_CODE_TTL_MS / 1000));
    }

    /** What became of the code qr_token; once confirmed, the SDK open id of the account that authorised it. */
    private static Object qrCodeStatus(Map<String, String> params, HttpExchange exchange) {
        QRCode code = QR_CODES.get(params.get("qr_token"));
        if (code == null) {
            return result(-1003, "qr_token is unknown", null);
        }
        boolean confirmed = "confirmed".equals(code.status);
        return result(0, "success", map("status", code.status, "sdk_open_id", confirmed ? code.scanner.sdkOpenId : null));
    }

    /** The code qr_token in the state expected, for the session access_token; else the error answer. */
    private static Object qrCodeError(Map<String, String> params, String expected) {
        String token = params.get("access_token");
        String qrToken = params.get("qr_token");
        if (empty(token) || empty(qrToken)) {
            return result(-1001, "access_token and qr_token are required", null);
        }
        ChannelAccount account = ACCESS_TOKENS.get(token);
        if (account == null) {
            return result(-1002, "access_token is unknown", null);
        }
        QRCode code = QR_CODES.get(qrToken);
        if (code == null || !expected.equals(code.status) || (code.scanner != null && code.scanner != account)) {
            return result(-1003, "qr_token is unknown or used", null);
        }
        if (System.currentTimeMillis() > code.expireAt) {
            return result(-1004, "qr_token has expired", null);
        }
        return null;
    }

    private static Object scanQRCode(Map<String, String> params, HttpExchange exchange) {
        Object error = qrCodeError(params, "new");
        if (error != null) {
            return error;
        }
        QRCode code = QR_CODES.get(params.get("qr_token"));
        code.status = "scanned";
        code.scanner = ACCESS_TOKENS.get(params.get("access_token"));
        return result(0, "success", null);
    }

    /** decision 1 authorises the scanned code's login, 0 rejects it; either way the code is used up. */
    private static Object confirmQRCode(Map<String, String> params, HttpExchange exchange) {
        Object error = qrCodeError(params, "scanned");
        if (error != null) {
            return error;
        }
        String decision = params.get("decision");
        if (!"1".equals(decision) && !"0".equals(decision)) {
            return result(-1001, "decision must be 1 or 0", null);
        }
        QR_CODES.get(params.get("qr_token")).status = "1".equals(decision) ? "confirmed" : "rejected";
        return result(0, "success", null);
    }

    // accounts (UserInfoData's and VisitorStatusInfo's field names)

    private static User newUser(int userType) {
        User user = new User(7_000_000_001L + USERS.size(), userType);
        USERS.put(user.userId, user);
        return user;
    }

    /** The account with a new token. */
    private static Object loggedIn(User user) {
        USER_TOKENS.remove(user.token);
        user.token = UUID.randomUUID().toString();
        USER_TOKENS.put(user.token, user);
        return answer(user);
    }

    private static Object answer(User user) {
        user.loginTime = System.currentTimeMillis();
        return result(0, "success", map("userId", user.userId, "userType", user.userType, "token", user.token,
                "loginTime", user.loginTime, "isBound", user.bound, "multiBindStatus", false, "connect_infos_new", user.connects));
    }

    /** The platform account (user_type, puid), made at its first login. */
    private static Object platformLogin(Map<String, String> params, HttpExchange exchange) {
        String type = params.get("user_type");
        String puid = params.get("puid");
        if (empty(type) || empty(puid)) {
            return result(-1001, "user_type and puid are required", null);
        }
        User user = PLATFORM_USERS.computeIfAbsent(type + "/" + puid, k -> {
            User created = newUser(Integer.parseInt(type));
            created.connects.add(map("user_type", created.userType, "puid", Long.parseLong(puid)));
            return created;
        });
        return loggedIn(user);
    }

    /** The visitor user_id (a stored one), else the device's visitor: a new one on new_visitor or at the first visit. */
    private static Object visitorLogin(Map<String, String> params, HttpExchange exchange) {
        String device = params.get("device_id");
        if (empty(device)) {
            return result(-1001, "device_id is empty", null);
        }
        User stored = empty(params.get("user_id")) ? null : USERS.get(Long.parseLong(params.get("user_id")));
        User visitor = stored != null && stored.userType == 1 ? stored : VISITORS.get(device);
        if (visitor == null || "true".equals(params.get("new_visitor"))) {
            visitor = newUser(1);
            VISITORS.put(device, visitor);
        }
        return loggedIn(visitor);
    }

    /** The account of token (auto login, user info). */
    private static Object userInfo(Map<String, String> params, HttpExchange exchange) {
        String token = params.get("token");
        if (empty(token)) {
            return result(-1001, "token is empty", null);
        }
        User user = USER_TOKENS.get(token);
        return user == null ? result(-1002, "token is unknown", null) : answer(user);
    }

    /**
     * Binds the platform account (bind_type, else user_type; puid) to the account of token, unless another account
     * has it (-1014); with force 1 it leaves that account.
     */
    private static Object bindAccount(Map<String, String> params, HttpExchange exchange) {
        String token = params.get("token");
        String type = empty(params.get("bind_type")) ? params.get("user_type") : params.get("bind_type");
        String puid = params.get("puid");
        if (empty(token) || empty(type) || empty(puid)) {
            return result(-1001, "token, user_type and puid are required", null);
        }
        User user = USER_TOKENS.get(token);
        if (user == null) {
            return result(-1002, "token is unknown", null);
        }
        User holder = PLATFORM_USERS.putIfAbsent(type + "/" + puid, user);
        if (holder != null && holder != user) {
            if (!"1".equals(params.get("force"))) {
                return result(-1014, "bound to another account", map("conflictUserId", holder.userId));
            }
            removeConnect(holder, type, puid);
            PLATFORM_USERS.put(type + "/" + puid, user);
        }
        user.connects.add(map("user_type", Integer.parseInt(type), "puid", Long.parseLong(puid)));
        user.bound = true;
        return answer(user);
    }

    /** Unbinds the platform account of unbind_type from the account of token; a mobile (2) or email (17) one needs a code check's ticket. */
    private static Object unbindAccount(Map<String, String> params, HttpExchange exchange) {
        String token = params.get("token");
        String type = params.get("unbind_type");
        if (empty(token) || empty(type)) {
            return result(-1001, "token and unbind_type are required", null);
        }
        User user = USER_TOKENS.get(token);
        if (user == null) {
            return result(-1002, "token is unknown", null);
        }
        if (("2".equals(type) || "17".equals(type)) && TICKETS.remove(params.getOrDefault("ticket", "")) == null) {
            return result(-1020, "the ticket is invalid", null);
        }
        for (Map<String, Object> connect : user.connects) {
            if (type.equals(String.valueOf(connect.get("user_type")))) {
                String puid = String.valueOf(connect.get("puid"));
                removeConnect(user, type, puid);
                PLATFORM_USERS.remove(type + "/" + puid);
                user.bound = !user.connects.isEmpty();
                return answer(user);
            }
        }
        return result(-1016, "no account of this type is bound", null);
    }

    private static void removeConnect(User user, String type, String puid) {
        user.connects.removeIf(connect -> type.equals(String.valueOf(connect.get("user_type")))
                && puid.equals(String.valueOf(connect.get("puid"))));
    }

    /** Sends a new code to address (a mobile number or an email); the outbox shows it. */
    private static Object sendCode(Map<String, String> params, HttpExchange exchange) {
        String address = params.get("address");
        if (empty(address)) {
            return result(-1001, "address is empty", null);
        }
        CODES.put(address, String.format("%06d", new Random().nextInt(1_000_000)));
        return result(0, "success", null);
    }

    /** The code waiting for address (what its owner would read in the message). */
    private static Object outbox(Map<String, String> params, HttpExchange exchange) {
        String code = CODES.get(params.getOrDefault("address", ""));
        return code == null ? result(-1002, "no code was sent to this address", null) : result(0, "success", map("code", code));
    }

    /** null when code is the one sent to address (then used up), else the error. */
    private static Map<String, Object> useCode(String address, String code) {
        if (empty(address) || empty(code)) {
            return result(-1001, "the address and the code are required", null);
        }
        if (!code.equals(CODES.get(address))) {
            return result(-1004, "the verification code is wrong", null);
        }
        CODES.remove(address);
        return null;
    }

    /** The passport account of the mobile number (2) or email (17), made at its first login, with a session token. */
    private static Object codeLogin(int type, String address, String code) {
        Map<String, Object> error = useCode(address, code);
        if (error != null) {
            return error;
        }
        long puid = IDENTITIES.computeIfAbsent(type + "/" + address, k -> 8_000_000_001L + IDENTITIES.size());
        return result(0, "success", map("userId", puid, "userType", type, "token", UUID.randomUUID().toString(),
                "loginTime", System.currentTimeMillis()));
    }

    private static String ticket(String address) {
        String ticket = UUID.randomUUID().toString();
        TICKETS.put(ticket, address);
        return ticket;
    }

    private static Object checkEmailCode(Map<String, String> params, HttpExchange exchange) {
        Map<String, Object> error = useCode(params.get("email"), params.get("code"));
        if (error != null) {
            return error;
        }
        Map<String, Object> answer = result(0, "success", null);
        answer.put("ticket", ticket(params.get("email")));
        return answer;
    }

    /** The account library's answer: {"message": "success", data: {ticket}} or {"message": "error", data: {error_code, description}}. */
    private static Object checkMobileCode(Map<String, String> params, HttpExchange exchange) {
        Map<String, Object> error = useCode(params.get("mobile"), params.get("code"));
        if (error != null) {
            return map("message", "error", "data", map("error_code", error.get("code"), "description", error.get("message")));
        }
        return map("message", "success", "data", map("ticket", ticket(params.get("mobile"))));
    }

    /** The account the device's visitor was bound to, else the device's visitor (user id 0: none yet, not bound). */
    private static Object visitorStatus(Map<String, String> params, HttpExchange exchange) {
        String device = params.getOrDefault("device_id", "");
        User bound = BOUND_VISITORS.get(device);
        User visitor = bound != null ? bound : VISITORS.get(device);
        return result(0, "success", map("bindStatus", bound != null, "bindUserId", String.valueOf(visitor == null ? 0 : visitor.userId),
                "bindType", bound != null ? bound.userType : 0));
    }

    /** The device's visitor becomes an account of user_type, bound, with the same user id; the device has no visitor then. */
    private static Object bindVisitor(Map<String, String> params, HttpExchange exchange) {
        String type = params.get("user_type");
        String device = params.getOrDefault("device_id", "");
        if (empty(type)) {
            return result(-1001, "user_type is empty", null);
        }
        User visitor = VISITORS.remove(device);
        if (visitor == null) {
            return result(-1002, "this device has no visitor", null);
        }
        BOUND_VISITORS.put(device, visitor);
        visitor.userType = Integer.parseInt(type);
        visitor.bound = true;
        visitor.connects.add(map("user_type", visitor.userType, "puid", visitor.userId));
        return answer(visitor);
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
