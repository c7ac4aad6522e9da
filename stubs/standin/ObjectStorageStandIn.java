/*
 * Stand-in for the enterprise's object storage (not to be had here): runs in-process on a
 * loopback port, keeps what is PUT under /bucket/key in memory and serves it back with GET from
 * the same address. No access keys are checked.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ObjectStorageStandIn {
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>(); // raw path -> bytes
    private HttpServer server;

    /** Starts on a free loopback port and returns the end point. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return url();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The bytes stored under the path (/bucket/key), or null. */
    public byte[] get(String path) {
        return objects.get(path);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        byte[] answer = new byte[0];
        int status = 200;
        if ("PUT".equals(exchange.getRequestMethod())) {
            objects.put(path, exchange.getRequestBody().readAllBytes());
        } else if (objects.containsKey(path)) {
            answer = objects.get(path);
        } else {
            status = 404;
        }
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }
}
