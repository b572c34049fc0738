// Заменитель терминала: сервер табло на HTTP-сервере JDK. Отдаёт настройки из settings.json
// в сообщении TerminalSettingsUpdated по GET /api/settings и простую страницу табло по / и /?display_code=КОД.
// Запуск: java stubs/terminal/TerminalServer.java [host] [port] [settings.json]
package terminal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class TerminalServer {
    private TerminalServer() {
    }

    public static HttpServer start(String host, int port, Path settings) throws IOException {
        String message = "{\"type\":1,\"target\":\"TerminalSettingsUpdated\",\"arguments\":[{\"data\":"
                + Files.readString(settings) + "}]}\u001e";
        HttpServer server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/api/settings", exchange -> send(exchange, "application/json", message));
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String code = query != null && query.startsWith("display_code=") ? query.substring(13) : "—";
            send(exchange, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>Табло</title></head>"
                    + "<body><h1>Табло " + code.replaceAll("[^0-9A-Za-z_-]", "") + "</h1>"
                    + "<script>fetch('/api/settings')</script></body></html>");
        });
        server.start();
        return server;
    }

    private static void send(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        String host = args.length > 0 ? args[0] : "127.0.0.1";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 9114;
        Path settings = Path.of(args.length > 2 ? args[2] : "stubs/terminal/settings.json");
        start(host, port, settings);
        System.out.println("Терминал: http://" + host + ":" + port + "/");
    }
}
