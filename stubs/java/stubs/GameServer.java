/* Stand-in (stubs/): the game's server, which can't be had here. A plain HTTP server on 127.0.0.1 that
   records each POST (its path and the request decrypted with the code's own scheme) and answers with the
   next reply queued by a test or a run. It knows no paths and keeps no accounts. */
package stubs;

import com.dratatec.ownconnectsdk.SDKMethods;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GameServer implements AutoCloseable {

    public static final class Request {
        public final String path;
        public final String json;

        Request(String path, String json) {
            this.path = path;
            this.json = json;
        }
    }

    public final List<Request> requests = new CopyOnWriteArrayList<>();
    private final Queue<String> replies = new ConcurrentLinkedQueue<>();
    private final HttpServer server;

    public GameServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    // Queues an answer for callers that read it with xor_decrypt (second = false) or xor_decrypt_2 (true).
    public void reply(String json, boolean second) {
        String key = SDKMethods.randomString(25);
        String payload = second ? SDKMethods.xor_encrypt_2(json, key) : SDKMethods.xor_encrypt(json, key);
        replies.add(new JSONArray().put(payload).put(key).toString());
    }

    // Queues a one-element failure answer, such as ["exc"].
    public void fail(String word) {
        replies.add(new JSONArray().put(word).toString());
    }

    // Queues an answer sent as it is, such as a page that is not JSON.
    public void answer(String body) {
        replies.add(body);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] fields = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&");
        String payload = value(fields[0]);
        String key = fields.length > 1 ? value(fields[1]) : "";
        String json = SDKMethods.xor_decrypt(payload, key);
        if (json == null || !json.startsWith("[")) {
            json = SDKMethods.xor_decrypt_2(payload, key);
        }
        requests.add(new Request(exchange.getRequestURI().getPath(), json));
        String reply = replies.poll();
        byte[] body = (reply == null ? "" : reply).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String value(String field) {
        return URLDecoder.decode(field.substring(field.indexOf('=') + 1), StandardCharsets.UTF_8);
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
