package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Stand-in for the app's API server, which can't be had here: a small working server on loopback.
 * Its state comes from a data file (stubs/data.txt) and changes with what the app sends.
 * Start it with: java stubs/server/ApiServer.java [port] [data file]
 */
public class ApiServer {

    public static final int PORT = 8765;

    String country;
    public final Map<Long, String[]> users = new HashMap<>(); // id: email, bearer token
    public final Map<Long, String[]> courses = new HashMap<>(); // id: price in micros, currency, title
    public final Map<Long, Map<Long, Boolean>> enrolled = new HashMap<>(); // user: course: archived
    public final Set<Long> fraud = new HashSet<>();
    public final List<Map<String, String>> visits = new ArrayList<>(); // fields sent, hash, visitor
    public final List<Map<String, String>> enrollments = new ArrayList<>(); // fields sent, user, course
    public final Map<String, Map<String, String>> devices = new HashMap<>(); // token: fields sent
    private HttpServer http;

    public ApiServer(List<String> data) {
        for (String line : data) {
            String[] f = line.trim().split("\\s+", 5);
            switch (f[0]) {
                case "country": country = f[1]; break;
                case "user": users.put(Long.valueOf(f[1]), new String[] {f[2], f[3]}); break;
                case "fraud": fraud.add(Long.valueOf(f[1])); break;
                case "course": courses.put(Long.valueOf(f[1]), new String[] {f[2], f[3], f[4]}); break;
                case "enroll": enroll(Long.valueOf(f[1]), Long.valueOf(f[2]), f[3].equals("archived")); break;
                default: // a comment or a blank line
            }
        }
    }

    public static void main(String[] args) throws IOException {
        new ApiServer(Files.readAllLines(Paths.get(args.length > 1 ? args[1] : "stubs/data.txt")))
                .start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
    }

    public ApiServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public void enroll(long user, long course, boolean archived) {
        enrolled.computeIfAbsent(user, u -> new LinkedHashMap<>()).put(course, archived);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            Map<String, String> fields = form(exchange.getRequestURI().getRawQuery());
            fields.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            Long user = users.keySet().stream()
                    .filter(id -> ("Bearer " + users.get(id)[1]).equals(auth)).findFirst().orElse(null);
            body = answer(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath(), fields, user,
                    exchange.getRequestHeaders().getFirst("X-Visitor"));
        } catch (RuntimeException e) {
            status = e instanceof NoSuchElementException ? 404 : e instanceof SecurityException ? 401 : 500;
            body = "{\"detail\":" + quote(String.valueOf(e.getMessage())) + "}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + status);
    }

    private String answer(String request, Map<String, String> fields, Long user, String visitor) {
        Matcher id = Pattern.compile("/(\\d+)").matcher(request);
        long number = id.find() ? Long.parseLong(id.group(1)) : 0;
        switch (request.replaceAll("/\\d+(?=/|$)", "/#")) {
            case "GET /users/me":
                return user(signedIn(user));
            case "GET /fraud-users/#":
                signedIn(user);
                if (!fraud.contains(number) || !users.containsKey(number)) {
                    throw new NoSuchElementException("Not on the fraud list");
                }
                return user(number);
            case "POST /visits":
                Map<String, String> visit = new LinkedHashMap<>(fields);
                visit.put("hash", UUID.randomUUID().toString());
                visit.put("visitor", visitor != null ? visitor : UUID.randomUUID().toString());
                visits.add(visit);
                return "{\"hash\":" + quote(visit.get("hash")) + ",\"visitor\":{\"hash\":" + quote(visit.get("visitor"))
                        + "},\"country\":{\"id\":" + quote(country) + "}}";
            case "GET /2.0/users/me/courses":
            case "GET /2.0/users/me/archived-courses":
                boolean archived = request.contains("archived");
                int page = Integer.parseInt(fields.get("page"));
                int pageSize = Integer.parseInt(fields.get("page_size"));
                List<Long> ids = enrolled.getOrDefault(signedIn(user), Map.of()).entrySet().stream()
                        .filter(e -> e.getValue() == archived).map(Map.Entry::getKey).collect(Collectors.toList());
                return "{\"count\":" + ids.size() + ",\"results\":[" + ids.stream().skip((long) (page - 1) * pageSize)
                        .limit(pageSize).map(this::course).collect(Collectors.joining(",")) + "]}";
            case "GET /courses/#":
                return course(number);
            case "POST /courses/#/enrollments":
                String answer = course(number);
                enroll(signedIn(user), number, false);
                Map<String, String> enrollment = new LinkedHashMap<>(fields);
                enrollment.put("user", String.valueOf(user));
                enrollment.put("course", String.valueOf(number));
                enrollments.add(enrollment);
                return answer;
            case "POST /devices":
                devices.put(fields.get("deviceToken"), fields);
                return "{}";
            default:
                throw new NoSuchElementException("No such resource");
        }
    }

    private static long signedIn(Long user) {
        if (user == null) {
            throw new SecurityException("Not signed in");
        }
        return user;
    }

    private String user(long id) {
        return "{\"id\":" + id + ",\"email\":" + quote(users.get(id)[0]) + "}";
    }

    private String course(long id) {
        String[] c = courses.get(id);
        if (c == null) {
            throw new NoSuchElementException("No course " + id);
        }
        return "{\"id\":" + id + ",\"title\":" + quote(c[2]) + ",\"local_price_amount_micros\":" + c[0]
                + ",\"local_price_currency_code\":" + quote(c[1]) + "}";
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] kv = pair.split("=", 2);
                fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return fields;
    }
}
