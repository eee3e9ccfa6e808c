// Stand-in for the plugin maker's backend: GET /query/down/<file> serves that file from its
// folder; POST /query/upload/<file> stores the body there, refusing a request with no token.
// Start: java stubs/host/uniapp/Backend.java <host> <port> <folder>
package uniapp;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class Backend {
    public static void main(String[] args) throws IOException {
        HttpServer server = start(args[0], Integer.parseInt(args[1]), Paths.get(args[2]));
        System.out.println("backend on http://" + args[0] + ":" + server.getAddress().getPort() + " serving " + args[2]);
    }

    public static HttpServer start(String host, int port, Path folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/query/down/", exchange -> {
            Path file = fileOf(exchange, folder, "/query/down/");
            if (file == null || !Files.isRegularFile(file)) {
                answer(exchange, 404, "not found");
                return;
            }
            exchange.sendResponseHeaders(200, Files.size(file));
            try (OutputStream out = exchange.getResponseBody()) {
                Files.copy(file, out);
            }
        });
        server.createContext("/query/upload/", exchange -> {
            Path file = fileOf(exchange, folder, "/query/upload/");
            String token = exchange.getRequestHeaders().getFirst("token");
            if (!"POST".equals(exchange.getRequestMethod()) || file == null) {
                answer(exchange, 400, "bad request");
            } else if (token == null || token.isEmpty()) {
                answer(exchange, 401, "no token");
            } else {
                Files.write(file, exchange.getRequestBody().readAllBytes());
                System.out.println("backend stored " + file + " from token " + token);
                answer(exchange, 200, "ok");
            }
        });
        server.start();
        return server;
    }

    private static Path fileOf(HttpExchange exchange, Path folder, String prefix) {
        String name = exchange.getRequestURI().getPath().substring(prefix.length());
        return name.isEmpty() || name.contains("/") || name.startsWith(".") ? null : folder.resolve(name);
    }

    private static void answer(HttpExchange exchange, int code, String text) throws IOException {
        byte[] body = text.getBytes();
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
