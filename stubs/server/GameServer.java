// Stand-in for the game's server, which is not rebuilt here: the calls of the SDK core on
// 127.0.0.1, users kept in memory. Run on its own with the port as argument (0 for any free one).
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class GameServer {
    private final Map<String, JsonObject> users = new HashMap<>();
    private final HttpServer server;

    public GameServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new GameServer(Integer.parseInt(args[0])).address());
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        // "/tbc/signup", "/tbc/{userId}/{call}" or "/user/{userId}"
        String[] path = exchange.getRequestURI().getPath().split("/", -1);
        JsonObject answer = new JsonObject();
        int status = 200;
        if (path.length == 3 && path[1].equals("tbc") && path[2].equals("signup")) {
            String userId = String.valueOf(users.size() + 1);
            JsonObject user = new JsonObject();
            user.addProperty("count", 0);
            users.put(userId, user);
            answer.addProperty("userId", userId);
        } else if (path.length == 4 && path[1].equals("tbc") || path.length == 3 && path[1].equals("user")) {
            JsonObject user = users.get(path[2]);
            if (user == null) {
                status = 404;
                answer.addProperty("message", "unknown user");
            } else {
                status = answer(path[2], user, path[1].equals("user") ? "user" : path[3], exchange, answer);
            }
        } else {
            status = 404;
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private int answer(String userId, JsonObject user, String call, HttpExchange exchange, JsonObject answer) {
        switch (call) {
            case "login":
                answer.addProperty("userId", userId);
                return 200;
            case "time":
                answer.addProperty("timestamp", System.currentTimeMillis());
                return 200;
        }
        JsonObject request = JsonParser.parseReader(
                new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        switch (call) {
            case "diamond":
                String action = request.get("action").getAsString();
                int count = request.get("count").getAsInt();
                if (action.equals("update_diamond_count")) {
                    user.addProperty("count", user.get("count").getAsInt() + count);
                } else if (action.equals("sync_diamond_count")) {
                    user.addProperty("count", count);
                } else {
                    return 400;
                }
                answer.add("count", user.get("count"));
                return 200;
            case "purchase":
                user.add("order " + request.get("orderId").getAsString(), request);
                answer.add("orderId", request.get("orderId"));
                return 200;
            case "user":
                user.add("category", request.get("category"));
                answer.add("category", request.get("category"));
                return 200;
        }
        return 404;
    }
}
