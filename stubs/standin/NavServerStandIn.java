/*
 * Stand-in for the navigation service and the object-storage buckets (not to be had here): runs
 * in-process on a loopback port. POST /nav/v1/servers answers a Nav.NavigationRequest with the
 * enterprise's server list (Nav.NavigationResponse), or code 400002 for an enterprise it does not
 * know; GET /oss/{appId} serves the same answer as the enterprise's config file in a bucket.
 */
package standin;

import com.dradario.network.proto.Nav;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NavServerStandIn {
    private final Map<String, Nav.NavigationResponse> enterprises = new ConcurrentHashMap<>();
    private HttpServer server;

    /** Starts on a free loopback port and returns its address, "http://host:port". */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/nav/v1/servers", this::navigate);
        server.createContext("/oss/", this::bucket);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The enterprise's servers: its HTTP API ("http://host:port" or "host:port") and its IM endpoints ("host:port"). */
    public void setServers(String appId, String httpAddress, String... tcpAddresses) {
        Nav.NavigationResponse.Builder answer = Nav.NavigationResponse.newBuilder().setAppId(appId)
                .setServerTimestamp(System.currentTimeMillis()).setCacheTtl(300)
                .setNavigationMeta(Nav.NavigationMeta.newBuilder().setNavVersion("1").setTraceId(appId));
        answer.addImServers(endpoint("http-1", httpAddress.replaceFirst("^\\w+://", ""), "http"));
        for (int i = 0; i < tcpAddresses.length; i++) {
            answer.addImServers(endpoint("tcp-" + (i + 1), tcpAddresses[i], "tcp"));
        }
        enterprises.put(appId, answer.build());
    }

    private static Nav.IMServerEndpoint endpoint(String id, String address, String protocol) {
        int colon = address.lastIndexOf(':');
        return Nav.IMServerEndpoint.newBuilder().setServerId(id).setIp(address.substring(0, colon))
                .setPort(Integer.parseInt(address.substring(colon + 1))).setStatus("ACTIVE").setWeight(1)
                .addProtocols(protocol).build();
    }

    private void navigate(HttpExchange exchange) throws IOException {
        Nav.NavigationRequest request = Nav.NavigationRequest.parseFrom(exchange.getRequestBody().readAllBytes());
        Nav.NavigationResponse answer = enterprises.get(request.getAppId());
        reply(exchange, 200, answer != null ? answer
                : Nav.NavigationResponse.newBuilder().setCode(400002).setMsg("unknown enterprise").build());
    }

    private void bucket(HttpExchange exchange) throws IOException {
        Nav.NavigationResponse answer = enterprises.get(exchange.getRequestURI().getPath().substring("/oss/".length()));
        reply(exchange, answer != null ? 200 : 404, answer != null ? answer : Nav.NavigationResponse.getDefaultInstance());
    }

    private static void reply(HttpExchange exchange, int status, Nav.NavigationResponse answer) throws IOException {
        byte[] bytes = answer.toByteArray();
        exchange.getResponseHeaders().set("Content-Type", "application/x-protobuf");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
