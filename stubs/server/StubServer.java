package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * Stub: stands in for the study's HTTP server, which can't be had here. It checks activation
 * codes read from a text file and keeps the quizzes that the app posts.
 * Start it from the project folder: java stubs/server/StubServer.java PORT [CODES_FILE]
 * (the codes file defaults to stubs/server/codes.txt; one "code sex obs_duration" a line).
 */
public class StubServer {
    /** Quizzes received, each {token, body}, in order of arrival. */
    public static final List<String[]> RECEIVED = new CopyOnWriteArrayList<>();

    /** Starts a server on the port (0 picks a free one) with the codes from the file. */
    public static HttpServer start(int port, Path codesFile) throws IOException {
        Map<String, String[]> codes = Collections.unmodifiableMap(readCodes(codesFile));
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", exchange -> {
            try (exchange) {
                handle(exchange, codes);
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        Path codesFile = Path.of(args.length > 1 ? args[1] : "stubs/server/codes.txt");
        HttpServer server = start(Integer.parseInt(args[0]), codesFile);
        System.out.println("Stub server on port " + server.getAddress().getPort());
    }

    /** Reads "code sex obs_duration" lines, skipping blank lines and # comments. */
    private static Map<String, String[]> readCodes(Path file) throws IOException {
        Map<String, String[]> codes = new HashMap<>();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            String[] parts = line.trim().split("\\s+");
            if (parts[0].isEmpty() || parts[0].startsWith("#")) {
                continue;
            }
            codes.put(parts[0], new String[] {parts[1], parts[2]});
        }
        return codes;
    }

    private static void handle(HttpExchange exchange, Map<String, String[]> codes) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        String token = exchange.getRequestHeaders().getFirst("auth_token");
        String[] user = token == null ? null : codes.get(token.trim());
        if (path.equals("/jsp/ios/napacapp_authenticate.jsp")) {
            if (user == null) {
                send(exchange, 401, null);
            } else {
                send(exchange, 200, "{\"sex\": \"" + user[0] + "\", \"obs_duration\": " + user[1] + "}");
            }
        } else if (path.equals("/jsp/ios/napacapp_process_json.jsp")) {
            if (user == null) {
                send(exchange, 401, null);
            } else if (!body.startsWith("{") || !body.endsWith("}")) {
                send(exchange, 400, null);
            } else {
                RECEIVED.add(new String[] {token.trim(), body});
                System.out.println("Quiz from " + token.trim() + ": " + body);
                send(exchange, 200, "{\"status\": \"ok\"}");
            }
        } else {
            send(exchange, 404, null);
        }
    }

    /** Sends a JSON body, or no body when json is null. */
    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        if (json == null) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
