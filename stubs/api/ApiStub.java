/*
 * ApiStub: a stand-in for the app's web API (DataUsageApi under the base URL in NetworkModule),
 * whose host is a placeholder that cannot be reached. It runs on this machine only, bound to
 * 127.0.0.1, with nothing but the JDK (com.sun.net.httpserver).
 *
 *   java stubs/api/ApiStub.java [port] [catalogue.json]     (port default 8765)
 *
 * In-process (tests): ApiStub stub = ApiStub.start(0); ... stub.baseUrl() ... stub.close();
 *
 * Endpoints, answered both at the root and under /services/v3/EasyCharge/ (the path of the URL the
 * code gives), so either can be the base URL:
 *   GET  initializeData    serves catalogue.json as it is (products.internetPackage.mtn|mci|rtl,
 *                          each a map of period list name -> [{id, name, price, ussdCode}]).
 *   POST topup             form: type (MTN|MCI|RTL), amount (digits, 500..200000), + common fields
 *   POST BuyProduct        form: productId (CC-MTN|MCI|RTL-<amount>, the PIN codes the app uses),
 *                          + common fields
 *   POST internetRecharge  form: packageId (an id of the catalogue), + common fields
 *   common fields: cellphone (required, 11 digits starting 09), webserviceId (required) and
 *   redirectUrl (where the payment page returns); the fixed values the app also sends (email,
 *   issuer, redirectToPage, scriptVersion, firstOutputType, secondOutputType) go unchecked.
 *   A good request answers {"status":"Success","orderHash":ID,"paymentInfo":{"url":
 *   "http://127.0.0.1:PORT/pay/ID"}}; a bad one HTTP 200 with {"status":"Failed",
 *   "errorMessage":"... (field)"} (the app reads the body of 2xx answers only).
 *   GET  /pay/ID           the bank gateway's stand-in. As a billing stand-in it never takes money:
 *                          it answers 302 to the order's redirectUrl (else
 *                          datausage://callback.example/<topup|pincharge|internetpackage>) with
 *                          ?data=<Base64 of a result JSON> (percent-encoded), whose status is
 *                          "Unpaid" with an errorMessage. The result has the shape MainActivity
 *                          reads: ResultTopUp (topup, internetpackage) or ResultPinCharge
 *                          (pincharge): status, errorMessage, refId, paymentRefId, date,
 *                          products {type (MTN|MCI|RTL), name, price, count, details}; details
 *                          is {cellphone} for topup and internetpackage and left out for pincharge.
 *                          No request, setting or call gives a paid result.
 *
 * Some names of catalogue.json end in a space and the others do not; the app's name search finds
 * both.
 */
package api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiStub implements AutoCloseable {

    public static final int DEFAULT_PORT = 8765;
    /** The path of the base URL the app's code gives; the endpoints answer under it and at the root. */
    public static final String API_PREFIX = "/services/v3/EasyCharge/";

    static final int MIN_AMOUNT = 500;
    static final int MAX_AMOUNT = 200000;
    static final String UNPAID_MESSAGE = "پرداخت انجام نشد";

    /** The operator codes the app sends (topup type, PIN product codes) -> operator name. */
    static final Map<String, String> OPERATORS = Map.of("MTN", "ایرانسل", "MCI", "همراه اول", "RTL", "رایتل");
    static final Pattern CELLPHONE = Pattern.compile("09[0-9]{9}");
    static final Pattern DIGITS = Pattern.compile("[0-9]{1,9}");
    static final Pattern PIN_PRODUCT = Pattern.compile("CC-(MTN|MCI|RTL)-([0-9]{1,9})");

    /** One order made by topup, BuyProduct or internetRecharge. */
    public static final class Order {
        public final String id;
        /** topup, pincharge or internetpackage: the last path segment of the default redirect. */
        public final String kind;
        /** The form fields as the app sent them. */
        public final Map<String, String> fields;
        public final String productType;
        public final String productName;
        public final String price;
        public final String cellphone;
        public final String date;

        Order(String id, String kind, Map<String, String> fields, String productType, String productName,
              String price, String cellphone, String date) {
            this.id = id;
            this.kind = kind;
            this.fields = Collections.unmodifiableMap(fields);
            this.productType = productType;
            this.productName = productName;
            this.price = price;
            this.cellphone = cellphone;
            this.date = date;
        }

        public String redirectUrl() {
            String url = fields.get("redirectUrl");
            return url == null || url.isEmpty() ? "datausage://callback.example/" + kind : url;
        }
    }

    private final byte[] catalogue;
    private final Map<String, Map<String, String>> packages;
    private final int port;
    private final Map<String, Order> orders = new ConcurrentHashMap<>();
    private final List<Order> orderList = new CopyOnWriteArrayList<>();
    private final Map<String, AtomicInteger> calls = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "api-stub");
        t.setDaemon(true);
        return t;
    });
    private volatile HttpServer server;

    private ApiStub(int port, String catalogueText) throws IOException {
        this.catalogue = catalogueText.getBytes(StandardCharsets.UTF_8);
        this.packages = readCatalogue(catalogueText);
        this.server = bind(port);
        this.port = server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        ApiStub stub = args.length > 1 ? start(port, Path.of(args[1])) : start(port);
        System.out.println("API stand-in listening on " + stub.baseUrl() + " (also under " + API_PREFIX
                + "), " + stub.packages.size() + " packages; payments answer unpaid. Ctrl-C stops it.");
    }

    /** Starts the stand-in on 127.0.0.1:port (0 = any free port) with stubs/api/catalogue.json. */
    public static ApiStub start(int port) throws IOException {
        return start(port, findCatalogue());
    }

    public static ApiStub start(int port, Path catalogue) throws IOException {
        return new ApiStub(port, Files.readString(catalogue, StandardCharsets.UTF_8));
    }

    /** The catalogue beside this file: stubs/api/catalogue.json from the working directory or a parent. */
    static Path findCatalogue() throws IOException {
        for (Path dir = Path.of("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            for (Path candidate : List.of(dir.resolve("stubs/api/catalogue.json"), dir.resolve("api/catalogue.json"))) {
                if (Files.isRegularFile(candidate)) {
                    return candidate;
                }
            }
        }
        throw new IOException("stubs/api/catalogue.json not found from " + Path.of("").toAbsolutePath());
    }

    // ---- what tests call, in process ----------------------------------------------------------

    /** http://127.0.0.1:PORT/ ; the API also answers under baseUrl() + "services/v3/EasyCharge/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    public String paymentUrl(String orderId) {
        return baseUrl() + "pay/" + orderId;
    }

    /** The newest order, or null. */
    public Order lastOrder() {
        return orderList.isEmpty() ? null : orderList.get(orderList.size() - 1);
    }

    /** How many requests reached an endpoint: initializeData, topup, BuyProduct, internetRecharge. */
    public int calls(String endpoint) {
        AtomicInteger n = calls.get(endpoint);
        return n == null ? 0 : n.get();
    }

    /** Where the payment page sends the browser for this order now (its redirectUrl with data=...). */
    private String redirectLocation(String orderId) {
        Order order = orders.get(orderId);
        if (order == null) {
            throw new IllegalArgumentException("no order " + orderId);
        }
        String data = Base64.getEncoder().encodeToString(resultJson(order).getBytes(StandardCharsets.UTF_8));
        String url = order.redirectUrl();
        return url + (url.contains("?") ? "&" : "?") + "data=" + URLEncoder.encode(data, StandardCharsets.UTF_8);
    }

    /**
     * false: the server stops listening, so requests fail to connect (the app's "server does not
     * answer"); true: it listens again on the same port. Orders and counts are kept.
     */
    public synchronized void setAnswering(boolean answering) throws IOException {
        if (answering && server == null) {
            server = bind(port);
        } else if (!answering && server != null) {
            server.stop(0);
            server = null;
        }
    }

    @Override
    public synchronized void close() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        executor.shutdownNow();
    }

    // ---- HTTP ----------------------------------------------------------------------------------

    private HttpServer bind(int port) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        s.createContext("/", this::handle);
        s.setExecutor(executor);
        s.start();
        return s;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/pay/")) {
                payPage(ex, path.substring("/pay/".length()));
                return;
            }
            String endpoint = path.startsWith(API_PREFIX) ? path.substring(API_PREFIX.length()) : path.substring(1);
            switch (endpoint) {
                case "initializeData":
                    count(endpoint);
                    ex.getResponseHeaders().set("Cache-Control", "no-store");
                    send(ex, 200, "application/json; charset=utf-8", catalogue);
                    return;
                case "topup":
                case "BuyProduct":
                case "internetRecharge":
                    count(endpoint);
                    placeOrder(ex, endpoint);
                    return;
                default:
                    sendJson(ex, 404, failed("آدرس یافت نشد (" + path + ")"));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, 500, failed("خطای سرور"));
        } finally {
            ex.close();
        }
    }

    private void placeOrder(HttpExchange ex, String endpoint) throws IOException {
        Map<String, String> form = parseForm(readBody(ex.getRequestBody()));
        String error = checkCommon(form);
        String kind;
        String type;
        String name;
        String price;
        if (error != null) {
            sendJson(ex, 200, failed(error));
            return;
        }
        switch (endpoint) {
            case "topup": {
                String operator = form.getOrDefault("type", "");
                String amount = form.getOrDefault("amount", "");
                if (operator.isEmpty()) {
                    error = empty("type");
                } else if (!OPERATORS.containsKey(operator)) {
                    error = "اپراتور نامعتبر است (type)";
                } else if (amount.isEmpty()) {
                    error = empty("amount");
                } else if (!validAmount(amount)) {
                    error = "مبلغ نامعتبر است (amount)";
                }
                kind = "topup";
                type = operator;
                name = "شارژ مستقیم " + OPERATORS.get(operator);
                price = amount;
                break;
            }
            case "BuyProduct": {
                String productId = form.getOrDefault("productId", "");
                Matcher m = PIN_PRODUCT.matcher(productId);
                boolean known = m.matches() && validAmount(m.group(2));
                if (productId.isEmpty()) {
                    error = empty("productId");
                } else if (!known) {
                    error = "محصول یافت نشد (productId)";
                }
                kind = "pincharge";
                type = known ? m.group(1) : null;
                name = known ? "کارت شارژ " + OPERATORS.get(m.group(1)) : null;
                price = known ? m.group(2) : null;
                break;
            }
            default: {
                String packageId = form.getOrDefault("packageId", "");
                Map<String, String> p = packages.get(packageId);
                if (packageId.isEmpty()) {
                    error = empty("packageId");
                } else if (p == null) {
                    error = "بسته یافت نشد (packageId)";
                }
                kind = "internetpackage";
                type = p == null ? null : p.get("operator");
                name = p == null ? null : p.get("name");
                price = p == null ? null : p.get("price");
            }
        }
        if (error != null) {
            sendJson(ex, 200, failed(error));
            return;
        }
        String id;
        do {
            id = hex(8);
        } while (orders.containsKey(id));
        String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(new Date());
        Order order = new Order(id, kind, form, type, name, price, form.get("cellphone"), date);
        orders.put(id, order);
        orderList.add(order);

        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", "Success");
        answer.put("orderHash", id);
        answer.put("paymentInfo", Map.of("url", paymentUrl(id)));
        sendJson(ex, 200, answer);
    }

    private static String checkCommon(Map<String, String> form) {
        String cellphone = form.getOrDefault("cellphone", "");
        if (cellphone.isEmpty()) {
            return empty("cellphone");
        }
        if (!CELLPHONE.matcher(cellphone).matches()) {
            return "شماره موبایل نامعتبر است (cellphone)";
        }
        if (form.getOrDefault("webserviceId", "").isEmpty()) {
            return empty("webserviceId");
        }
        return null;
    }

    private static String empty(String field) {
        return "مقدار خالی است (" + field + ")";
    }

    private static boolean validAmount(String amount) {
        if (!DIGITS.matcher(amount).matches()) {
            return false;
        }
        int value = Integer.parseInt(amount);
        return value >= MIN_AMOUNT && value <= MAX_AMOUNT;
    }

    private void payPage(HttpExchange ex, String orderId) throws IOException {
        Order order = orders.get(orderId);
        if (order == null) {
            send(ex, 404, "text/html; charset=utf-8",
                    "<html><body><p>Unknown order.</p></body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String location = redirectLocation(orderId);
        ex.getResponseHeaders().set("Location", location);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        String page = "<html><body><p>Payment stand-in: order " + order.id + " not paid.</p><p><a href=\"" + htmlEscape(location)
                + "\">Return to the app</a></p></body></html>";
        send(ex, 302, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String resultJson(Order order) {
        Map<String, Object> products = new LinkedHashMap<>();
        products.put("type", order.productType);
        products.put("name", order.productName);
        products.put("price", order.price);
        products.put("count", "1");
        if (!order.kind.equals("pincharge")) {
            products.put("details", Map.of("cellphone", order.cellphone));
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("status", "Unpaid");
        result.put("errorMessage", UNPAID_MESSAGE);
        result.put("refId", order.id);
        result.put("paymentRefId", "");
        result.put("date", order.date);
        result.put("products", products);
        return json(result);
    }

    private void count(String endpoint) {
        calls.computeIfAbsent(endpoint, k -> new AtomicInteger()).incrementAndGet();
    }

    private static Map<String, Object> failed(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", "Failed");
        answer.put("errorMessage", message);
        return answer;
    }

    private static void sendJson(HttpExchange ex, int code, Map<String, Object> body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", json(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        byte[] bytes = in.readNBytes(64 * 1024);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** application/x-www-form-urlencoded; the first value of a repeated name counts. */
    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            form.putIfAbsent(key, value.trim());
        }
        return form;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static String htmlEscape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- catalogue ----------------------------------------------------------------------------

    /** Indexes catalogue.json's packages by id (name, price, ussdCode, operator) for internetRecharge. */
    @SuppressWarnings("unchecked")
    static Map<String, Map<String, String>> readCatalogue(String text) {
        Map<String, Object> root = (Map<String, Object>) new JsonReader(text).read();
        Map<String, Object> products = (Map<String, Object>) root.get("products");
        Map<String, Object> internet = (Map<String, Object>) products.get("internetPackage");
        Map<String, Map<String, String>> index = new LinkedHashMap<>();
        for (Map.Entry<String, Object> op : internet.entrySet()) {
            for (Object list : ((Map<String, Object>) op.getValue()).values()) {
                for (Object item : (List<Object>) list) {
                    Map<String, String> entry = new LinkedHashMap<>((Map<String, String>) item);
                    entry.put("operator", op.getKey().toUpperCase(Locale.ROOT));
                    index.put(entry.get("id"), entry);
                }
            }
        }
        return index;
    }

    // ---- tiny JSON writer and reader ----------------------------------------------------------

    /** Writes Map, List, String, Number, Boolean and null; a map's null values are left out. */
    static String json(Object value) {
        StringBuilder sb = new StringBuilder();
        writeJson(sb, value);
        return sb.toString();
    }

    private static void writeJson(StringBuilder sb, Object value) {
        if (value == null) {
            sb.append("null");
        } else if (value instanceof String) {
            String s = (String) value;
            sb.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    default:
                        if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                            sb.append(String.format("\\u%04x", (int) c));
                        } else {
                            sb.append(c);
                        }
                }
            }
            sb.append('"');
        } else if (value instanceof Number || value instanceof Boolean) {
            sb.append(value);
        } else if (value instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (e.getValue() == null) {
                    continue;
                }
                if (!first) {
                    sb.append(',');
                }
                first = false;
                writeJson(sb, String.valueOf(e.getKey()));
                sb.append(':');
                writeJson(sb, e.getValue());
            }
            sb.append('}');
        } else if (value instanceof List) {
            sb.append('[');
            boolean first = true;
            for (Object item : (List<?>) value) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                writeJson(sb, item);
            }
            sb.append(']');
        } else {
            throw new IllegalArgumentException("not JSON: " + value.getClass());
        }
    }

    /** Just enough JSON reading for catalogue.json: objects, arrays, strings, numbers, literals. */
    static final class JsonReader {
        private final String s;
        private int i;

        JsonReader(String s) {
            this.s = s;
        }

        Object read() {
            skipSpace();
            char c = s.charAt(i);
            switch (c) {
                case '{': {
                    i++;
                    Map<String, Object> map = new LinkedHashMap<>();
                    skipSpace();
                    if (peek() == '}') {
                        i++;
                        return map;
                    }
                    while (true) {
                        skipSpace();
                        String key = readString();
                        skipSpace();
                        expect(':');
                        map.put(key, read());
                        skipSpace();
                        if (peek() == ',') {
                            i++;
                        } else {
                            expect('}');
                            return map;
                        }
                    }
                }
                case '[': {
                    i++;
                    List<Object> list = new ArrayList<>();
                    skipSpace();
                    if (peek() == ']') {
                        i++;
                        return list;
                    }
                    while (true) {
                        list.add(read());
                        skipSpace();
                        if (peek() == ',') {
                            i++;
                        } else {
                            expect(']');
                            return list;
                        }
                    }
                }
                case '"':
                    return readString();
                default:
                    for (String literal : new String[] {"true", "false", "null"}) {
                        if (s.startsWith(literal, i)) {
                            i += literal.length();
                            return literal.equals("null") ? null : Boolean.valueOf(literal);
                        }
                    }
                    int start = i;
                    while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
                        i++;
                    }
                    return Double.valueOf(s.substring(start, i));
            }
        }

        private String readString() {
            expect('"');
            StringBuilder sb = new StringBuilder();
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') {
                    return sb.toString();
                }
                if (c != '\\') {
                    sb.append(c);
                    continue;
                }
                char e = s.charAt(i++);
                switch (e) {
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'n': sb.append('\n'); break;
                    case 'r': sb.append('\r'); break;
                    case 't': sb.append('\t'); break;
                    case 'u': sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: sb.append(e);
                }
            }
        }

        private char peek() {
            return i < s.length() ? s.charAt(i) : '\0';
        }

        private void expect(char c) {
            if (peek() != c) {
                throw error("expected " + c);
            }
            i++;
        }

        private void skipSpace() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        private IllegalArgumentException error(String what) {
            return new IllegalArgumentException("catalogue.json: " + what + " at character " + i);
        }
    }
}
