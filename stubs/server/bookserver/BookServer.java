// Stand-in for FreeReader's book server: the BookApi calls and the three web pages, from a catalogue file.
package bookserver;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.IOException;
import java.net.*;
import java.nio.file.*;
import java.security.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Predicate;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.stream.Collectors.joining;

public class BookServer {
    // The catalogue file.
    static class Catalogue { Version version; List<String> categories; List<Book> books; }
    static class Version { String name, download; }
    static class Book { String book_id, title, author, fenlei_name, status, jianjie; List<Source> sources; }
    static class Source { String id, site, last_update; List<Chapter> chapters; transient Book book; }
    static class Chapter { String title, body; }

    private static final String JSON = "application/json; charset=utf-8";
    private final Gson gson = new Gson();
    private final Catalogue catalogue;
    private final Map<String, Source> sources = new HashMap<>(); // by source id, and by book_id (its first source)
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> feedback = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> users = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public static BookServer start(String catalogueFile, int port) throws IOException {
        return new BookServer(catalogueFile, port);
    }

    public static void main(String[] args) throws Exception {
        BookServer s = start(args[0], args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("BookServer listening on " + s.url());
        Thread.currentThread().join();
    }

    private BookServer(String catalogueFile, int port) throws IOException {
        catalogue = gson.fromJson(Files.readString(Path.of(catalogueFile)), Catalogue.class);
        for (Book b : catalogue.books) {
            sources.put(b.book_id, b.sources.get(0));
            for (Source s : b.sources) {
                s.book = b;
                sources.put(s.id, s);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Every request as "METHOD /path {query} {form}"; below, the forms POSTed to /feedback and /zhuce. */
    public List<String> requests() { return requests; }

    public List<Map<String, String>> feedback() { return feedback; }

    public List<Map<String, String>> users() { return users; }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            Map<String, String> body = form(new String(ex.getRequestBody().readAllBytes(), UTF_8));
            String line = ex.getRequestMethod() + " " + path + (query.isEmpty() ? "" : " " + query)
                    + (body.isEmpty() ? "" : " " + body);
            requests.add(line);
            System.out.println("[BookServer] " + line);
            Object reply = reply(path.substring(1).split("/"), query, body);
            if (reply instanceof String html) send(ex, 200, "text/html; charset=utf-8", html);
            else if (reply != null) send(ex, 200, JSON, gson.toJson(reply));
            else send(ex, 404, JSON, gson.toJson(obj("error", "not found: " + path)));
        } catch (Exception e) {
            send(ex, 500, JSON, gson.toJson(obj("error", String.valueOf(e))));
        } finally {
            ex.close();
        }
    }

    /** A web page (String), an object to send as JSON, or null (404). */
    private Object reply(String[] seg, Map<String, String> q, Map<String, String> f) {
        Source src = sources.get(seg.length > 1 ? seg[1] : q.get("book")); // from the path, or ?book= for atoc
        String keyword = q.getOrDefault("keyword", "");
        return switch (seg[0]) {
            case "book-info" -> src == null ? null : detail(src);
            case "atoc" -> src == null ? null : src.book.sources.stream().map(s -> obj("id", s.id, "site", s.site,
                    "last_update", s.last_update, "last_zhangjie", lastChapter(s), "status", s.book.status))
                    .toList();
            case "mix-atoc" -> src == null ? null : obj("mixToc", obj("chapters", src.chapters.stream().map(c -> obj(
                    "name", c.title, "url", url() + "/chapter/" + src.id + "/" + (src.chapters.indexOf(c) + 1),
                    "md5", md5(c.body))).toList()));
            case "chapter" -> {
                int n = seg.length > 2 && seg[2].matches("\\d{1,6}") ? Integer.parseInt(seg[2]) : 0;
                yield src == null || n < 1 || n > src.chapters.size() ? null : src.chapters.get(n - 1);
            }
            case "check-version" -> {
                boolean newer = compareVersions(catalogue.version.name, q.getOrDefault("version", "")) > 0;
                yield obj("appid", newer ? catalogue.version.download : "");
            }
            case "feedback", "zhuce" -> {
                (seg[0].equals("feedback") ? feedback : users).add(f);
                yield obj("detail", "ok");
            }
            case "push-check" -> { // the shelf's books ("book_id:last_update,...") updated since
                List<String> shelf = List.of(f.getOrDefault("books", "").split(","));
                yield bookList(b -> shelf.stream().anyMatch(p -> p.startsWith(b.book_id + ":")
                        && lastUpdate(b).compareTo(p.substring(b.book_id.length() + 1)) > 0));
            }
            case "search" -> bookList(b -> b.title.contains(keyword) || b.author.contains(keyword));
            case "search-by-author" -> bookList(b -> b.author.equals(q.get("author")));
            case "category" -> bookList(b -> b.fenlei_name.equals(q.get("name")));
            case "faxian" -> bookPage("发现", catalogue.books);
            case "bangdan" -> bookPage("榜单", catalogue.books.stream()
                    .sorted(Comparator.comparing(BookServer::lastUpdate).reversed()).toList());
            case "fenlei" -> page("分类", catalogue.categories.stream()
                    .map(c -> "<p><a href=\"javascript:J_search.openWebView('" + c + "','" + c + "')\">" + c
                            + "</a></p>\n")
                    .collect(joining()) + "<p><a href=\"javascript:J_search.enterSearch('',0,0,'',0)\">全部分类</a></p>");
            default -> null;
        };
    }

    /** BookDetail as the source has it. No covers are served: img is a 404. */
    private Map<String, Object> detail(Source src) {
        Book b = src.book;
        return obj("id", src.id, "book_id", b.book_id, "title", b.title, "author", b.author,
                "fenlei_name", b.fenlei_name, "img", url() + "/cover/" + b.book_id + ".png", "jianjie", b.jianjie,
                "last_zhangjie", lastChapter(src), "last_update", src.last_update, "status", b.status);
    }

    /** {"books": [...]}: the books that pass, as their first source has them. */
    private Map<String, Object> bookList(Predicate<Book> test) {
        return obj("books", catalogue.books.stream().filter(test).map(b -> detail(b.sources.get(0))).toList());
    }

    /** The app calls cover(alpha) to dim the page at night. */
    private static String page(String title, String body) {
        return """
                <!DOCTYPE html>
                <html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width"><title>%1$s</title>
                <script>function cover(alpha){document.getElementById('cover').style.opacity=alpha;}</script>
                </head><body>
                <h3>%1$s</h3>
                %2$s
                <div id="cover" style="position:fixed;left:0;top:0;right:0;bottom:0;background:#000;opacity:0;\
                pointer-events:none"></div>
                </body></html>
                """.formatted(title, body);
    }

    /** Links to the books' detail screens, by their first source's id (catalogue text goes in unescaped). */
    private static String bookPage(String title, List<Book> books) {
        return page(title, books.stream().map(b -> "<p><a href=\"javascript:J_search.enterCover('" + b.sources.get(0).id + "','"
                + b.title + "')\">" + b.title + "</a> <small>" + b.author + " · " + b.fenlei_name + " · "
                + lastUpdate(b) + "</small><br>" + b.jianjie + "</p>\n").collect(joining()));
    }

    private static String lastUpdate(Book b) {
        return b.sources.get(0).last_update;
    }

    private static String lastChapter(Source s) {
        return s.chapters.isEmpty() ? "" : s.chapters.get(s.chapters.size() - 1).title;
    }

    /** Compares dotted versions number by number ("2.10" > "2.9"); missing parts count 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        int d = 0;
        for (int i = 0; d == 0 && i < Math.max(x.length, y.length); i++) d = Long.compare(num(x, i), num(y, i));
        return d;
    }

    private static long num(String[] parts, int i) {
        return Long.parseLong("0" + (i < parts.length ? parts[i].replaceAll("\\D", "") : ""));
    }

    /** A JSON object of key, value pairs, in order. */
    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes); // handle() closes it
    }

    /** A query or form body ("a=1&b=2"), decoded. */
    private static Map<String, String> form(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String kv : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            String[] p = kv.split("=", 2);
            m.put(URLDecoder.decode(p[0], UTF_8), p.length > 1 ? URLDecoder.decode(p[1], UTF_8) : "");
        }
        return m;
    }

    private static String md5(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
