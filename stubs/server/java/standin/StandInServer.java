/*
 * Stand-in for the back ends that the app and the bill-payment library talk to (the portal interfaces,
 * the user centre, the QR web login, the JS SDK services and the bank's gov-pay service), none of which
 * can be had here. It is a small HTTP server on the JDK's com.sun.net.httpserver: the app reaches it
 * through the JVM's proxy setting (http.proxyHost/http.proxyPort), so it gets absolute request URIs and
 * answers by host and path, each reply computed from the data files beside it and the request's parameters.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StandInServer {

    /** One back end: answers the requests it knows and returns false for the others. */
    public interface Site {
        boolean handle(Request request) throws IOException;
    }

    /** A request as the sites see it: host, path, query and form parameters, raw body. */
    public static final class Request {
        public final HttpExchange exchange;
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final byte[] body;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            URI uri = exchange.getRequestURI();
            String h = uri.getHost();
            if (h == null) {
                h = exchange.getRequestHeaders().getFirst("Host");
                if (h != null && h.contains(":")) h = h.substring(0, h.indexOf(':'));
            }
            this.host = h == null ? "" : h;
            this.path = uri.getRawPath() == null ? "/" : uri.getRawPath();
            parseForm(uri.getRawQuery(), params);
            try (InputStream in = exchange.getRequestBody()) {
                this.body = readAll(in);
            }
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public void reply(int status, String contentType, byte[] data) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        }

        public void json(int status, String json) throws IOException {
            reply(status, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    private final HttpServer server;
    private final List<Site> sites = new ArrayList<>();

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::dispatch);
    }

    /** Starts the server with every site registered; port 0 takes a free port. */
    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer(port);
        // Each back end registers here.
        s.add(new PortalSite());
        s.add(new JssdkSite());
        s.add(new PaySite());
        s.server.start();
        return s;
    }

    /** Starts on a free port and points the JVM's HTTP proxy at it, so that no address the code names is contacted. */
    public static StandInServer startAsProxy() throws IOException {
        StandInServer s = start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(s.port()));
        System.setProperty("http.nonProxyHosts", "");
        return s;
    }

    public StandInServer add(Site site) {
        sites.add(site);
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The registered back end of this type. */
    public <T extends Site> T site(Class<T> type) {
        for (Site site : sites) {
            if (type.isInstance(site)) return type.cast(site);
        }
        return null;
    }

    public void stop() {
        server.stop(0);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(exchange);
            for (Site site : sites) {
                if (site.handle(request)) return;
            }
            request.json(404, "{\"errCode\":\"404\",\"message\":\"no such path\"}");
        } catch (RuntimeException e) {
            byte[] msg = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, msg.length);
            exchange.getResponseBody().write(msg);
        } finally {
            exchange.close();
        }
    }

    public static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Runs the server by itself: {@code port} defaults to 8089. */
    public static void main(String[] args) throws Exception {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("stand-in server on 127.0.0.1:" + s.port()
                + "; run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port());
    }
}
