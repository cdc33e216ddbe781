/*
 * Stand-in for the app's own server, which can't be had here. A small working replacement, JDK
 * only, run from the project's folder as: java stubs/TestPlannerServer.java [port [DIR]], by
 * default port 8765 (the one in the app's R.string.server_url) and DIR the folder stubs. Its paths
 * are those of url_init_data, url_check_updates and url_send_statistic.
 *
 * - /init_data: the exams of DIR/exams.json as {"hash": H, "result": [...]} on one line, H being
 *   the SHA-1 of the file's current content, so editing the file is an update.
 * - /check_updates?hash=H: {"result":0} when H is the current hash, else {"result":1}.
 * - /statistic?book_id=..&device=..&repeat=..|usetime=..: records and prints the report and
 *   answers with that book's running totals.
 * - /images/NAME.png: the placeholder images of DIR/images, sent as application/octet-stream
 *   so that URL.getContent() hands the app a stream.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class TestPlannerServer {

    private static Path dir;
    private static final Map<String, long[]> totals = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        dir = Paths.get(args.length > 1 ? args[1] : "stubs");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/init_data", ex -> {
            byte[] exams = exams();
            String data = new String(exams, StandardCharsets.UTF_8).replace('\r', ' ').replace('\n', ' ');
            send(ex, 200, "application/json", ("{\"hash\":\"" + hash(exams) + "\",\"result\":" + data + "}").getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/check_updates", ex -> {
            String hash = query(ex).get("hash");
            send(ex, 200, "application/json", ("{\"result\":" + (hash(exams()).equals(hash) ? 0 : 1) + "}").getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/statistic", ex -> {
            Map<String, String> q = query(ex);
            String book = q.get("book_id");
            long[] t;
            synchronized (totals) {
                t = totals.computeIfAbsent(book, k -> new long[2]);
                if (q.containsKey("repeat")) t[0]++;
                if (q.containsKey("usetime")) t[1] += Long.parseLong(q.get("usetime"));
            }
            System.out.println("statistic " + ex.getRequestURI().getQuery());
            send(ex, 200, "application/json", ("{\"book_id\":" + book + ",\"runs\":" + t[0] + ",\"usetime\":" + t[1] + "}").getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/images/", ex -> {
            Path file = dir.resolve("images").resolve(Paths.get(ex.getRequestURI().getPath()).getFileName().toString());
            if (Files.isRegularFile(file)) send(ex, 200, "application/octet-stream", Files.readAllBytes(file));
            else send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        });
        server.start();
        System.out.println("TestPlannerServer on http://localhost:" + port);
    }

    private static byte[] exams() throws IOException {
        return Files.readAllBytes(dir.resolve("exams.json"));
    }

    private static String hash(byte[] exams) throws IOException {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(exams)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> map = new HashMap<>();
        String q = ex.getRequestURI().getQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
