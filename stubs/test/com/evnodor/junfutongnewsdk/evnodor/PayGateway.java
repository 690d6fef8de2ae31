/*
 * Stand-in for the JunFuTong pay gateway (a server that is not part of this project): an HTTP
 * server on 127.0.0.1 with its own AES. The 1st address answers the pay-type list, the 2nd the
 * pay parameters of one pay type, both read from the AES request; flag "0" when it can't read it.
 */
package com.evnodor.junfutongnewsdk.evnodor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs a loopback HTTP server on a free port, and both of its contexts go through answer. A
 * request must start its query with the constructor's appid, and its info value must decrypt under
 * key and vector to JSON with a non-empty token. Any failure becomes a flag "0" reply holding the
 * exception text. Call serve after construction to point the app at the chosen port.
 */
public class PayGateway {
    /** typeid 3 is paid through the plug-in, typeid 4 on a scan page */
    private static final String TYPES = "[{\"typeid\":\"3\",\"typename\":\"微信支付\",\"remark\":\"plug-in\"},"
            + "{\"typeid\":\"4\",\"typename\":\"支付宝扫码\",\"remark\":\"scan\"}]";
    private final HttpServer server;
    private final String appId, key, vector;
    private final AtomicInteger bills = new AtomicInteger();
    public final AtomicInteger requests = new AtomicInteger();
    /** the key replies are sealed with; another one makes replies that the app can't decrypt */
    public String replyKey;
    /** the HTTP status of each reply */
    public int status = 200;

    public PayGateway(String appId, String key, String vector) throws IOException {
        this.appId = appId;
        this.key = replyKey = key;
        this.vector = vector;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/AppAES1/AppAes_1st/", exchange -> answer(exchange, true));
        server.createContext("/AppAES1/AppAes_2nd/", exchange -> answer(exchange, false));
        server.start();
    }

    /** Points the app's two gateway addresses at this server. */
    public void serve() {
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/AppAES1/AppAes_";
        PayTypeFetcher.GATEWAY_URL = base + "1st/";
        PayUrlTask.GATEWAY_URL = base + "2nd/";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange, boolean typeList) throws IOException {
        requests.incrementAndGet();
        String reply;
        try {
            String query = exchange.getRequestURI().getRawQuery();
            if (!query.startsWith("appid=" + appId + "&info=")) {
                throw new IllegalArgumentException("unknown appid");
            }
            String info = URLDecoder.decode(query.substring(query.indexOf("&info=") + 6), "UTF-8").replace("%2B", "+");
            JSONObject request = new JSONObject(new String(crypt(Cipher.DECRYPT_MODE, key, Base64.getMimeDecoder().decode(info)), StandardCharsets.UTF_8));
            if (request.optString("token").isEmpty()) {
                throw new IllegalArgumentException("no token");
            }
            reply = new JSONObject().put("flag", "1")
                    .put(typeList ? "paytype" : "msg", seal(typeList ? TYPES : payParams(request, exchange))).toString();
        } catch (Exception e) {
            reply = "{\"flag\":\"0\",\"msg\":" + JSONObject.quote(e.toString()) + "}";
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String payParams(JSONObject request, HttpExchange exchange) throws Exception {
        String typeId = request.getString("paytypeid");
        if (!TYPES.contains("\"typeid\":\"" + typeId + "\"")) {
            throw new IllegalArgumentException("unknown pay type " + typeId);
        }
        String bill = "bill" + bills.incrementAndGet();
        JSONArray params = new JSONArray()
                .put(param("agent_id", "1664502"))
                .put(param("agent_bill_id", bill))
                .put(param("Token", UUID.randomUUID().toString()));
        if (typeId.equals("4")) {
            String page = "http://127.0.0.1:" + exchange.getLocalAddress().getPort() + "/scan/";
            params.put(param("img", page + bill)).put(param("imgid", "payurl")).put(param("aliurl", page));
        }
        return new JSONObject().put("paramlist", params).toString();
    }

    private static JSONObject param(String code, String value) throws Exception {
        return new JSONObject().put("paramcode", code).put("paramvalue", value);
    }

    private String seal(String plain) throws Exception {
        return Base64.getEncoder().encodeToString(crypt(Cipher.ENCRYPT_MODE, replyKey, plain.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * AES needs a key of 16, 24 or 32 UTF-8 bytes and a 16-byte vector; otherwise init throws, and
     * answer replies with flag "0".
     */
    private byte[] crypt(int mode, String aesKey, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(vector.getBytes(StandardCharsets.UTF_8)));
        return cipher.doFinal(data);
    }
}
