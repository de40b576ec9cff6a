/*
 * Stand-in for the app's backend, which is not part of this project and can't be had here.
 * A small HTTP server (JDK com.sun.net.httpserver) that answers each request from a JSON route
 * file: a route is {"path": "/obd/", "query": {"userKey": "k"}, "body": <any JSON>, "status": 200};
 * the first route whose path matches and whose query values all equal the request's parameters
 * (from the query string, a form body or a multipart upload's fields) answers with its body.
 * Anything else gets 404 "no route". Every request is kept in a log.
 *
 * Alone:    java stubs/server/src/stubserver/StubServer.java stubs/server/routes.json 8765
 * In tests: StubServer server = StubServer.start(routesJson); ... server.log(); server.stop();
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    /** One request the app sent. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final String body;

        Request(String method, String path, Map<String, String> params, String body) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params;
        }
    }

    private static class Route {
        String path;
        Map<String, String> query = new LinkedHashMap<>();
        String body = "{}";
        int status = 200;
    }

    private final HttpServer server;
    private final List<Route> routes;
    private final List<Request> log = Collections.synchronizedList(new ArrayList<Request>());
    private boolean verbose;

    private StubServer(String routesJson, int port) throws IOException {
        routes = new RouteParser(routesJson).parseRoutes();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    /** Starts a server on a free port of this machine answering from the given routes. */
    public static StubServer start(String routesJson) throws IOException {
        return new StubServer(routesJson, 0);
    }

    public static StubServer start(String routesJson, int port) throws IOException {
        return new StubServer(routesJson, port);
    }

    /** The base to put in the app's setting yunshankeji.server. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** What the app sent, oldest first. */
    public List<Request> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** The requests sent to one path. */
    public List<Request> requests(String path) {
        List<Request> found = new ArrayList<>();
        for (Request request : log()) {
            if (samePath(request.path, path)) {
                found.add(request);
            }
        }
        return found;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] raw = readAll(exchange.getRequestBody());
        String body = new String(raw, StandardCharsets.ISO_8859_1);
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body, params);
        } else if (type != null && type.startsWith("multipart/form-data") && type.contains("boundary=")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), params);
        }
        Request request = new Request(exchange.getRequestMethod(), path, params, body);
        log.add(request);
        Route route = find(path, params);
        if (verbose) {
            System.out.println(request + (route == null ? " -> no route" : " -> " + route.status));
        }
        byte[] answer = (route == null ? "no route" : route.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                route == null ? "text/plain; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(route == null ? 404 : route.status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private Route find(String path, Map<String, String> params) {
        for (Route route : routes) {
            if (!samePath(route.path, path)) {
                continue;
            }
            boolean all = true;
            for (Map.Entry<String, String> entry : route.query.entrySet()) {
                all &= entry.getValue().equals(params.get(entry.getKey()));
            }
            if (all) {
                return route;
            }
        }
        return null;
    }

    private static boolean samePath(String a, String b) {
        return a.replaceAll("(.)/+$", "$1").equals(b.replaceAll("(.)/+$", "$1"));
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** A field's value, or for a file its file name. */
    private static void parseMultipart(String body, String boundary, Map<String, String> params) {
        for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String headers = part.substring(0, end);
            String name = attribute(headers, "name");
            if (name == null) {
                continue;
            }
            String file = attribute(headers, "filename");
            String value = part.substring(end + 4).replaceAll("\r\n$", "");
            params.put(name, file != null ? file
                    : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static String attribute(String headers, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Reads the route file: an array of route objects; a route's body is kept as its JSON text. */
    private static class RouteParser {
        private final String text;
        private int pos;

        RouteParser(String text) {
            this.text = text;
        }

        List<Route> parseRoutes() {
            List<Route> list = new ArrayList<>();
            expect('[');
            if (peek() == ']') {
                pos++;
                return list;
            }
            do {
                list.add(parseRoute());
            } while (next(',', ']'));
            return list;
        }

        private Route parseRoute() {
            Route route = new Route();
            expect('{');
            do {
                String key = parseString();
                expect(':');
                skipSpace();
                int start = pos;
                Object value = parseValue();
                if ("path".equals(key)) {
                    route.path = (String) value;
                } else if ("body".equals(key)) {
                    route.body = text.substring(start, pos);
                } else if ("status".equals(key)) {
                    route.status = Integer.parseInt((String) value);
                } else if ("query".equals(key)) {
                    for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                        route.query.put((String) entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
            } while (next(',', '}'));
            return route;
        }

        private Object parseValue() {
            char c = peek();
            if (c == '"') {
                return parseString();
            }
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                pos++;
                if (peek() == '}') {
                    pos++;
                    return map;
                }
                do {
                    String key = parseString();
                    expect(':');
                    map.put(key, parseValue());
                } while (next(',', '}'));
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                pos++;
                if (peek() == ']') {
                    pos++;
                    return list;
                }
                do {
                    list.add(parseValue());
                } while (next(',', ']'));
                return list;
            }
            int start = pos;
            while (pos < text.length() && "{}[],: \t\r\n".indexOf(text.charAt(pos)) < 0) {
                pos++;
            }
            return text.substring(start, pos);
        }

        private String parseString() {
            expect('"');
            StringBuilder sb = new StringBuilder();
            while (text.charAt(pos) != '"') {
                char c = text.charAt(pos++);
                if (c == '\\') {
                    c = text.charAt(pos++);
                    if (c == 'u') {
                        c = (char) Integer.parseInt(text.substring(pos, pos + 4), 16);
                        pos += 4;
                    } else if ("bfnrt".indexOf(c) >= 0) {
                        c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
                    }
                }
                sb.append(c);
            }
            pos++;
            return sb.toString();
        }

        /** true when the separator follows, false at the closing character. */
        private boolean next(char separator, char close) {
            char c = peek();
            pos++;
            if (c != separator && c != close) {
                throw new IllegalArgumentException("Expected '" + separator + "' or '" + close + "' at " + (pos - 1));
            }
            return c == separator;
        }

        private void expect(char c) {
            if (peek() != c) {
                throw new IllegalArgumentException("Expected '" + c + "' at " + pos);
            }
            pos++;
        }

        private char peek() {
            skipSpace();
            return text.charAt(pos);
        }

        private void skipSpace() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
        }
    }

    public static void main(String[] args) throws IOException {
        String file = args.length > 0 ? args[0] : "stubs/server/routes.json";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8765;
        StubServer server = start(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8), port);
        server.verbose = true;
        System.out.println("Stub server on " + server.url() + " answering from " + file);
    }
}
