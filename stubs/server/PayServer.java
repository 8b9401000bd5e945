/*
 * Stand-in for the shop's server: its pay API alone, on the JDK's HTTP server.
 * POST /pay/alipayorderapp?id=<order>&uid=<user> answers {"payInfo":"..."}, the AliPay order string for that order
 * and user; a missing or non-numeric id or uid answers 400. Run it with `java stubs/server/PayServer.java`: it serves
 * the port of pay_domain, 18080. The tests start it in-process.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class PayServer {

    public static final int PORT = 18080;
    private static final String PARTNER = "2088000000000000";

    public static void main(String[] args) throws IOException {
        start(PORT);
        System.out.println("PayServer on http://localhost:" + PORT);
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/pay/alipayorderapp", PayServer::aliPayOrder);
        server.start();
        return server;
    }

    private static void aliPayOrder(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(nameValue[0], nameValue.length > 1 ? nameValue[1] : "");
        }
        String orderId = query.get("id");
        String userId = query.get("uid");
        int status = 200;
        String body;
        if (orderId == null || userId == null || !orderId.matches("\\d+") || !userId.matches("\\d+")) {
            status = 400;
            body = "{\"error\":\"id and uid must be numbers\"}";
        } else {
            body = "{\"payInfo\":\"" + payInfo(orderId, userId).replace("\"", "\\\"") + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The order string in the name="value"&... form that the app hands to AliPay, signed with its MD5. */
    static String payInfo(String orderId, String userId) {
        String order = "partner=\"" + PARTNER + "\""
                + "&seller_id=\"" + PARTNER + "\""
                + "&out_trade_no=\"" + orderId + "\""
                + "&subject=\"订单" + orderId + "\""
                + "&body=\"用户" + userId + "的订单" + orderId + "\""
                + "&total_fee=\"0.01\""
                + "&notify_url=\"http://localhost:" + PORT + "/pay/alipaynotify\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\""
                + "&it_b_pay=\"30m\"";
        return order + "&sign=\"" + md5(order) + "\"&sign_type=\"MD5\"";
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
