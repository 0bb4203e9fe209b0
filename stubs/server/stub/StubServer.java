// Stand-in for the shop's API server: answers shared/API.md from stubs/data.json (images from stubs/img/).
package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    private static JSONObject data;
    private static HttpServer server;

    /** The live data, read on every request: tests may change it, and reset() puts the file's back. */
    public static synchronized JSONObject data() {
        if (data == null) {
            try {
                data = JSON.parseObject(Files.readString(Paths.get("stubs", "data.json")), Feature.OrderedField);
            } catch (IOException e) {
                throw new IllegalStateException("cannot read stubs/data.json under " + Paths.get("").toAbsolutePath(), e);
            }
        }
        return data;
    }

    public static synchronized void reset() {
        data = null;
    }

    /** Binds 127.0.0.1:port once per JVM and serves in background daemon threads. */
    public static synchronized void start(int port) {
        if (server != null) return;
        data();
        HttpServer s;
        try {
            s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            return; // this JVM serves it already (StubServer of another class loader)
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        s.createContext("/", StubServer::handle);
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        Thread starter = new Thread(s::start); // a daemon starter makes the dispatcher thread a daemon too
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        server = s;
    }

    public static void main(String[] args) throws Exception {
        String xml = Files.readString(Paths.get("src/main/res/values/strings.xml"));
        Matcher m = Pattern.compile("name=\"api_url\"\\s*>\\s*https?://[^:/<]+:(\\d+)").matcher(xml);
        if (!m.find()) throw new IllegalStateException("no api_url with a port in src/main/res/values/strings.xml");
        start(Integer.parseInt(m.group(1)));
        System.out.println("stub server on http://127.0.0.1:" + m.group(1) + "/");
        Thread.currentThread().join();
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                String name = path.substring(5);
                Path file = Paths.get("stubs", "img", name);
                boolean ok = !name.isEmpty() && !name.contains("/") && !name.contains("..") && Files.isRegularFile(file);
                send(ex, ok ? 200 : 404, ok ? "image/png" : "text/plain", ok ? Files.readAllBytes(file) : new byte[0]);
                return;
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null || host.isEmpty()) host = "127.0.0.1:" + ex.getLocalAddress().getPort();
            Object reply = answer(query(ex.getRequestURI().getRawQuery()), data(), "http://" + host + "/img/");
            send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            q.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8).trim());
        }
        return q;
    }

    private static Object answer(Map<String, String> q, JSONObject d, String img) {
        boolean articles = "21".equals(q.get("mid"));
        switch (q.getOrDefault("act", "")) {
            case "ad_app": return out(where(d, "ads", "slot", q.get("itemid")), img);
            case "my_type": return out(rows(d, "types"), img);
            case "column": return out(rows(d, "columns"), img);
            case "area": return out(rows(d, "areas"), img);
            case "list_store": return out(page(rows(d, "stores"), q), img);
            case "show_store": return one(where(d, "stores", "userid", q.get("userid")), img);
            case "show": return one(where(d, articles ? "articles" : "goods", "itemid", q.get("itemid")), img);
            case "list":
                if (!articles) return out(page(goods(rows(d, "goods"), q), q), img);
                List<JSONObject> a = rows(d, "articles");
                a.sort(Comparator.comparingDouble((JSONObject o) -> num(o.getString("addtime"), 0)).reversed());
                List<JSONObject> p = out(page(a, q), img);
                for (JSONObject o : p) o.remove("content");
                return p;
            default: return new JSONArray();
        }
    }

    /** Goods filtered by catid, mycatid, areaid, price range and kw, then ordered (empty ordertype = newest first). */
    private static List<JSONObject> goods(List<JSONObject> all, Map<String, String> q) {
        String kw = q.getOrDefault("kw", "");
        double min = num(q.get("minprice"), Double.NEGATIVE_INFINITY), max = num(q.get("maxprice"), Double.POSITIVE_INFINITY);
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject g : all) {
            double price = num(g.getString("price"), 0);
            if (eq(g, q, "catid") && eq(g, q, "mycatid") && eq(g, q, "areaid") && price >= min && price <= max
                    && String.valueOf(g.getString("title")).contains(kw)) r.add(g);
        }
        String type = q.getOrDefault("ordertype", "");
        String key = type.isEmpty() ? "addtime" : type;
        Comparator<JSONObject> c = Comparator.comparingDouble(o -> num(o.getString(key), 0));
        r.sort(type.isEmpty() || !"asc".equalsIgnoreCase(q.get("orderby")) ? c.reversed() : c);
        return r;
    }

    private static boolean eq(JSONObject g, Map<String, String> q, String field) {
        String want = q.get(field);
        return want == null || want.isEmpty() || want.equals(g.getString(field));
    }

    private static double num(String s, double fallback) {
        try {
            return s == null || s.trim().isEmpty() ? fallback : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static List<JSONObject> page(List<JSONObject> all, Map<String, String> q) {
        double size = num(q.get("pagenum"), 10), page = num(q.get("page"), 1);
        if (size < 1) size = 10;
        long from = (long) (Math.max(1, page) - 1) * (long) size;
        return from >= all.size() ? new ArrayList<>() : all.subList((int) from, (int) Math.min(all.size(), from + (long) size));
    }

    private static List<JSONObject> rows(JSONObject d, String name) {
        List<JSONObject> r = new ArrayList<>();
        JSONArray a = d.getJSONArray(name);
        for (int i = 0; a != null && i < a.size(); i++) r.add(a.getJSONObject(i));
        return r;
    }

    private static List<JSONObject> where(JSONObject d, String name, String field, String value) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject o : rows(d, name)) if (value != null && value.equals(o.getString(field))) r.add(o);
        return r;
    }

    private static Object one(List<JSONObject> found, String img) {
        return found.isEmpty() ? new JSONArray() : out(found.subList(0, 1), img).get(0);
    }

    /** Shallow copies in which a non-empty thumb becomes this server's address for the image. */
    private static List<JSONObject> out(List<JSONObject> in, String img) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject o : in) {
            JSONObject c = new JSONObject(new LinkedHashMap<>(o));
            String t = c.getString("thumb");
            if (t != null && !t.isEmpty() && !t.startsWith("http")) c.put("thumb", img + t);
            r.add(c);
        }
        return r;
    }
}
