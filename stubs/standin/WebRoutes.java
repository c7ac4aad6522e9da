/*
 * Part of the HTTP API stand-in (standin.HttpApiServer): the web pages the login screen links to,
 * served at the server's root as the app asks for them ("/?showType=1|2&lan=<language type>"):
 * showType 1 is the user agreement, 2 the privacy policy. Language types 1 and 2 get the Chinese
 * page, 0 (the system's language) the one the browser's Accept-Language names, any other English.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class WebRoutes {
    private static final Map<String, String[]> PAGES = Map.of( // showType + language -> {title, text}
            "1en", new String[]{"User Agreement", "By using this app you agree to use it lawfully and to keep your account safe."},
            "2en", new String[]{"Privacy Policy", "We keep your messages and profile only to run the service and share them with no one."},
            "1zh", new String[]{"用户协议", "使用本应用即表示您同意合法使用并妥善保管您的账号。"},
            "2zh", new String[]{"隐私政策", "我们仅为提供服务而保存您的消息和资料，不会与任何人共享。"});

    private WebRoutes() {
    }

    static void install(HttpApiServer s) {
        s.page("/", WebRoutes::serve);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String lan = query.getOrDefault("lan", "0");
        String accept = String.valueOf(exchange.getRequestHeaders().getFirst("Accept-Language"));
        boolean chinese = lan.equals("1") || lan.equals("2") || (lan.equals("0") && accept.startsWith("zh"));
        String[] page = PAGES.get(query.get("showType") + (chinese ? "zh" : "en"));
        byte[] bytes = (page == null ? "<html><head><title>Not Found</title></head></html>"
                : String.format("<html><head><meta charset=\"utf-8\"><title>%s</title></head><body><h1>%s</h1><p>%s</p></body></html>",
                page[0], page[0], page[1])).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(page == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
