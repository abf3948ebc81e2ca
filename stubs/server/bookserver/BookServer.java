// Stand-in for FreeReader's book server: answers every BookApi call of design.md and serves the three web pages
// (faxian, bangdan, fenlei) on 127.0.0.1, all looked up and filtered from the catalogue JSON file it is given.
// Standalone: java -cp gson.jar:. bookserver.BookServer stubs/catalogue.json [port]
package bookserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class BookServer {
    /** A 1x1 grey PNG served as every catalogue book's cover. */
    private static final byte[] COVER = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNoAAAAggCBd81ytgAAAABJRU5ErkJggg==");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject catalogue;
    private final Map<String, JsonObject> books = new LinkedHashMap<>();    // book_id -> book
    private final Map<String, JsonObject> sources = new LinkedHashMap<>();  // source id -> source
    private final Map<String, JsonObject> bookOf = new LinkedHashMap<>();   // source id -> its book
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> feedback = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> users = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    private final ExecutorService pool;

    public static BookServer start(String catalogueFile, int port) throws IOException {
        return new BookServer(catalogueFile, port);
    }

    public static void main(String[] args) throws Exception {
        BookServer s = start(args[0], args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("BookServer listening on " + s.url());
        Thread.currentThread().join();
    }

    private BookServer(String catalogueFile, int port) throws IOException {
        try (Reader r = new InputStreamReader(new FileInputStream(catalogueFile), StandardCharsets.UTF_8)) {
            catalogue = JsonParser.parseReader(r).getAsJsonObject();
        }
        for (JsonElement b : catalogue.getAsJsonArray("books")) {
            JsonObject book = b.getAsJsonObject();
            books.put(str(book, "book_id"), book);
            for (JsonElement s : book.getAsJsonArray("sources")) {
                sources.put(str(s.getAsJsonObject(), "id"), s.getAsJsonObject());
                bookOf.put(str(s.getAsJsonObject(), "id"), book);
            }
        }
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "BookServer");
            t.setDaemon(true);
            return t;
        });
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Every request as "METHOD /path {query} {form}", in arrival order (a live read-only view). */
    public List<String> requests() { return Collections.unmodifiableList(requests); }

    /** The form fields of each POST /feedback received. */
    public List<Map<String, String>> feedback() { return Collections.unmodifiableList(feedback); }

    /** The form fields of each POST /zhuce (sign-up) received. */
    public List<Map<String, String>> users() { return Collections.unmodifiableList(users); }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            Map<String, String> body = form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
            String line = ex.getRequestMethod() + " " + path + (query.isEmpty() ? "" : " " + query)
                    + (body.isEmpty() ? "" : " " + body);
            requests.add(line);
            System.out.println("[BookServer] " + line);
            route(ex, path, query, body);
        } catch (Exception e) {
            error(ex, 500, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex, String path, Map<String, String> q, Map<String, String> f) throws IOException {
        String[] seg = path.substring(1).split("/");
        String first = seg[0], arg = seg.length > 1 ? seg[1] : "";
        JsonObject src = sourceFor(arg);
        switch (first) {
            case "book-info":
                if (src == null) error(ex, 404, "no such book or source: " + arg);
                else json(ex, detail(src));
                return;
            case "atoc":
                src = sourceFor(q.getOrDefault("book", ""));
                if (src == null) { error(ex, 404, "no such book or source: " + q.get("book")); return; }
                JsonArray list = new JsonArray();
                for (JsonElement e : bookOf.get(str(src, "id")).getAsJsonArray("sources")) {
                    JsonObject s = e.getAsJsonObject();
                    list.add(obj("id", str(s, "id"), "site", str(s, "site"), "last_update", str(s, "last_update"),
                            "last_zhangjie", lastChapter(s), "status", status(s)));
                }
                json(ex, list);
                return;
            case "mix-atoc":
                if (src == null) { error(ex, 404, "no such book or source: " + arg); return; }
                JsonArray chapters = new JsonArray();
                JsonArray cs = src.getAsJsonArray("chapters");
                for (int i = 0; i < cs.size(); i++) {
                    JsonObject c = cs.get(i).getAsJsonObject();
                    String chapterUrl = url() + "/chapter/" + str(src, "id") + "/" + (i + 1);
                    chapters.add(obj("name", str(c, "title"), "url", chapterUrl, "md5", md5(str(c, "body"))));
                }
                json(ex, obj("mixToc", obj("chapters", chapters)));
                return;
            case "chapter":
                int n = seg.length > 2 && seg[2].matches("\\d{1,6}") ? Integer.parseInt(seg[2]) : 0;
                if (src == null || n < 1 || n > src.getAsJsonArray("chapters").size()) {
                    error(ex, 404, "no such chapter: " + path);
                    return;
                }
                JsonObject c = src.getAsJsonArray("chapters").get(n - 1).getAsJsonObject();
                json(ex, obj("title", str(c, "title"), "body", str(c, "body")));
                return;
            case "cover":
                if (books.containsKey(arg.replaceFirst("\\.png$", ""))) send(ex, 200, "image/png", COVER);
                else error(ex, 404, "no such cover: " + arg);
                return;
            case "check-version":
                JsonObject v = catalogue.getAsJsonObject("version");
                boolean newer = compareVersions(str(v, "name"), q.getOrDefault("version", "")) > 0;
                json(ex, obj("appid", newer ? str(v, "download") : ""));
                return;
            case "feedback":
                feedback.add(f);
                json(ex, obj("detail", "ok"));
                return;
            case "zhuce":
                users.add(f);
                json(ex, obj("detail", "ok: " + f.getOrDefault("nick", "")));
                return;
            case "push-check":
                Map<String, String> sent = new LinkedHashMap<>();
                for (String pair : f.getOrDefault("books", "").split(",")) {
                    int colon = pair.indexOf(':');
                    if (colon > 0) sent.put(pair.substring(0, colon).trim(), pair.substring(colon + 1).trim());
                }
                json(ex, bookList(b -> sent.containsKey(str(b, "book_id"))
                        && str(firstSource(b), "last_update").compareTo(sent.get(str(b, "book_id"))) > 0));
                return;
            case "search":
                String kw = q.getOrDefault("keyword", "");
                json(ex, bookList(b -> str(b, "title").contains(kw) || str(b, "author").contains(kw)));
                return;
            case "search-by-author":
                json(ex, bookList(b -> str(b, "author").equals(q.get("author"))));
                return;
            case "category":
                json(ex, bookList(b -> str(b, "fenlei_name").equals(q.get("name"))));
                return;
            case "faxian":
                StringBuilder fx = new StringBuilder();
                for (JsonObject b : books.values()) {
                    fx.append("<p>").append(coverLink(b)).append(" <small>").append(esc(str(b, "author")))
                            .append(" · ").append(esc(str(b, "fenlei_name"))).append("</small><br>")
                            .append(esc(str(b, "jianjie"))).append("</p>\n");
                }
                page(ex, "发现", fx.toString());
                return;
            case "bangdan":
                List<JsonObject> ranked = new ArrayList<>(books.values());
                ranked.sort((a, b) -> str(firstSource(b), "last_update").compareTo(str(firstSource(a), "last_update")));
                StringBuilder bd = new StringBuilder("<ol>\n");
                for (JsonObject b : ranked) {
                    bd.append("<li>").append(coverLink(b)).append(" <small>").append(esc(str(b, "author")))
                            .append(" 更新于 ").append(str(firstSource(b), "last_update")).append("</small></li>\n");
                }
                page(ex, "榜单", bd.append("</ol>").toString());
                return;
            case "fenlei":
                StringBuilder fl = new StringBuilder("<ul>\n");
                for (JsonElement e : catalogue.getAsJsonArray("categories")) {
                    String name = e.getAsString(), js = jsArg(name);
                    fl.append("<li><a href=\"javascript:J_search.openWebView('").append(js).append("','").append(js)
                            .append("')\">").append(esc(name)).append("</a></li>\n");
                }
                fl.append("</ul>\n<p><a href=\"javascript:J_search.enterSearch('',0,0,'',0)\">全部分类</a></p>");
                page(ex, "分类", fl.toString());
                return;
            default:
                error(ex, 404, "not found: " + path);
        }
    }

    /** A book_id gives that book's first source; a source id gives that source; anything else null. */
    private JsonObject sourceFor(String id) {
        return books.containsKey(id) ? firstSource(books.get(id)) : sources.get(id);
    }

    private static JsonObject firstSource(JsonObject book) {
        return book.getAsJsonArray("sources").get(0).getAsJsonObject();
    }

    /** BookDetail of the source's book, as that source has it (id = the source id). */
    private JsonObject detail(JsonObject src) {
        JsonObject book = bookOf.get(str(src, "id"));
        return obj("id", str(src, "id"), "book_id", str(book, "book_id"), "title", str(book, "title"),
                "author", str(book, "author"), "fenlei_name", str(book, "fenlei_name"),
                "img", url() + "/cover/" + str(book, "book_id") + ".png", "jianjie", str(book, "jianjie"),
                "last_zhangjie", lastChapter(src), "last_update", str(src, "last_update"), "status", status(src));
    }

    /** {"books":[RecommendBooks...]} of the catalogue books that pass the test, each as its first source has it. */
    private JsonObject bookList(Predicate<JsonObject> test) {
        JsonArray list = new JsonArray();
        for (JsonObject b : books.values()) {
            if (!test.test(b)) continue;
            JsonObject r = detail(firstSource(b));
            r.remove("fenlei_name");
            list.add(r);
        }
        return obj("books", list);
    }

    private String lastChapter(JsonObject src) {
        JsonArray cs = src.getAsJsonArray("chapters");
        return cs.size() == 0 ? "" : str(cs.get(cs.size() - 1).getAsJsonObject(), "title");
    }

    private String status(JsonObject src) {
        return src.has("status") ? str(src, "status") : str(bookOf.get(str(src, "id")), "status");
    }

    /** A JSON object of key, value pairs (JSON values kept, others as strings). */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof JsonElement) o.add((String) kv[i], (JsonElement) kv[i + 1]);
            else o.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
        }
        return o;
    }

    /** Dotted version numbers compared number by number ("2.10" > "2.9"); missing or non-numeric parts count 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Long.compare(num(i < x.length ? x[i] : ""), num(i < y.length ? y[i] : ""));
            if (d != 0) return d;
        }
        return 0;
    }

    private static long num(String s) {
        String digits = s.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits.substring(0, Math.min(digits.length(), 15)));
    }

    private String coverLink(JsonObject b) {
        return "<a href=\"javascript:J_search.enterCover('" + jsArg(str(b, "book_id")) + "','" + jsArg(str(b, "title"))
                + "')\">" + esc(str(b, "title")) + "</a>";
    }

    private void page(HttpExchange ex, String title, String body) throws IOException {
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title>\n"
                + "<script>function cover(alpha){document.getElementById('cover').style.opacity=alpha;}</script>\n"
                + "</head><body>\n<h3>" + title + "</h3>\n" + body + "\n"
                + "<div id=\"cover\" style=\"position:fixed;left:0;top:0;width:100%;height:100%;background:#000;"
                + "opacity:0;pointer-events:none\"></div>\n</body></html>\n";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private void json(HttpExchange ex, JsonElement e) throws IOException {
        json(ex, 200, e);
    }

    private void json(HttpExchange ex, int code, JsonElement e) throws IOException {
        send(ex, code, "application/json; charset=utf-8", gson.toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    private void error(HttpExchange ex, int code, String message) throws IOException {
        json(ex, code, obj("error", message));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Decodes "a=1&b=2" (a query or a form body) into an ordered map. */
    private static Map<String, String> form(String raw) throws UnsupportedEncodingException {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : kv.substring(eq + 1);
            m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A value for a single-quoted JS string inside a double-quoted href. */
    private static String jsArg(String s) {
        return esc(s.replace("\\", "\\\\").replace("'", "\\'"));
    }
}
