// Stand-in for the web app's API (https://my.app.example), which can't be had here. It holds the
// accounts given on its command line and answers GET /api/user/id with the header
// "Authorization: Bearer <token>": 200 {"id": "<SHA-256 of the user's name, hex>"}, else 401.
// Start: java stubs/UserIdApi.java <port> <token>=<user> ...
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class UserIdApi {

    public static void main(String[] args) throws Exception {
        Map<String, String> users = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            String[] account = args[i].split("=", 2);
            users.put(account[0], account[1]);
        }

        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext("/api/user/id", exchange -> {
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            String user = authorization != null && authorization.startsWith("Bearer ")
                    ? users.get(authorization.substring(7)) : null;
            if (user == null) {
                exchange.sendResponseHeaders(401, -1);
            } else {
                byte[] body = ("{\"id\": \"" + idHash(user) + "\"}").getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
    }

    public static String idHash(String user) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(user.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
