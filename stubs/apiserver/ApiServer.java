// Stand-in for the app's API server: answers the paths of unnamed.ApiPaths on loopback, computed from a data file.
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import unnamed.ApiPaths;

/**
 * Params come from the query string and from a JSON object body. Answers are {"code":0,"msg":"ok","data":...};
 * an unknown id answers code 404. Files of the "files" folder beside the data file are served under /files/,
 * and every "/files/..." string of an answer is made absolute with the request's Host.
 */
public final class ApiServer {

    private final HttpServer http;
    private final JSONObject data;
    private final Path files;
    private final Map<String, Integer> settingReports = new HashMap<>();
    private final Map<String, Integer> favoriteChanges = new HashMap<>();
    private final Map<String, Integer> viewReports = new HashMap<>();

    private ApiServer(Path dataFile, int port) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8), Feature.OrderedField);
        files = dataFile.toAbsolutePath().getParent().resolve("files").normalize();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Serves dataFile on 127.0.0.1:port (0 = any free port). */
    public static ApiServer start(String dataFile, int port) throws IOException {
        return new ApiServer(Paths.get(dataFile), port);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                Path file = files.resolve(path.substring("/files/".length())).normalize();
                if (!file.startsWith(files) || !Files.isRegularFile(file)) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    String type = URLConnection.guessContentTypeFromName(file.toString());
                    send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
                }
                return;
            }
            JSONObject envelope = new JSONObject(true);
            try {
                Object answer = answer(path, params(exchange));
                if (answer == null) {
                    send(exchange, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                envelope.fluentPut("code", 0).fluentPut("msg", "ok")
                        .fluentPut("data", absolute(answer, "http://" + exchange.getRequestHeaders().getFirst("Host")));
            } catch (IllegalArgumentException e) {
                envelope.fluentPut("code", 404).fluentPut("msg", e.getMessage());
            }
            send(exchange, 200, "application/json; charset=utf-8", envelope.toJSONString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private Object answer(String path, JSONObject params) {
        switch (path) {
            case "/":
                return new JSONObject(true).fluentPut("server", "API stand-in")
                        .fluentPut("paths", List.of(ApiPaths.TABS, ApiPaths.CATEGORIES, ApiPaths.WALLPAPERS, ApiPaths.SEARCH,
                                ApiPaths.SEARCH_HOT, ApiPaths.WALLPAPER_4D, ApiPaths.WALLPAPER, ApiPaths.REPORT_VIEW, ApiPaths.FAVORITE_INFO, ApiPaths.FAVORITE, ApiPaths.REPORT_SETTING,
                                ApiPaths.CONFIG, ApiPaths.REDPACKET_BOTTOM, ApiPaths.CHOSEN, ApiPaths.UNITY_WALLPAPERS,
                                ApiPaths.VIP_STATE, ApiPaths.AI_KEYWORDS, ApiPaths.AI_CONFIG, ApiPaths.AI_TEXT_TO_IMAGE,
                                ApiPaths.AI_IMAGE_TO_IMAGE));
            case ApiPaths.TABS:
                return data.get("tabs");
            case ApiPaths.CATEGORIES: {
                String channel = params.getString("channel");
                List<JSONObject> categories = select("categories",
                        c -> channel == null || !c.containsKey("channel") || channel.equals(c.getString("channel")));
                categories.sort(Comparator.comparingInt(c -> c.getIntValue("sort")));
                return categories;
            }
            case ApiPaths.WALLPAPERS: {
                String category = params.getString("categoryId");
                return page(select("wallpapers", w -> category == null || category.equals(w.getString("categoryId"))), params);
            }
            case ApiPaths.WALLPAPER:
                return page(List.of(find("wallpapers", params.getString("id"))), new JSONObject());
            case ApiPaths.REPORT_VIEW: {
                String id = String.valueOf(find("wallpapers", params.getString("id")).get("id"));
                int views;
                synchronized (viewReports) {
                    views = viewReports.merge(id, 1, Integer::sum);
                }
                return new JSONObject(true).fluentPut("id", id).fluentPut("views", views);
            }
            case ApiPaths.SEARCH: {
                String keyword = params.getString("keyword") == null ? "" : params.getString("keyword").toLowerCase();
                return page(select("wallpapers", w -> String.valueOf(w.getString("title")).toLowerCase().contains(keyword)), params);
            }
            case ApiPaths.SEARCH_HOT:
                return data.get("hotKeywords");
            case ApiPaths.WALLPAPER_4D:
                return find("details4d", params.getString("id"));
            case ApiPaths.FAVORITE_INFO:
                return new JSONObject(true).fluentPut("id", params.getString("id"))
                        .fluentPut("count", favoriteCount(params.getString("id")));
            case ApiPaths.FAVORITE: {
                String id = find("wallpapers", params.getString("id")).getString("id");
                synchronized (favoriteChanges) {
                    favoriteChanges.merge(id, params.getBooleanValue("favorite") ? 1 : -1, Integer::sum);
                }
                return new JSONObject(true).fluentPut("id", params.getString("id")).fluentPut("count", favoriteCount(id));
            }
            case ApiPaths.REPORT_SETTING: {
                JSONObject wallpaper = find("wallpapers", params.getString("id"));
                int count;
                synchronized (settingReports) {
                    count = settingReports.merge(wallpaper.getString("id"), 1, Integer::sum);
                }
                return new JSONObject(true).fluentPut("id", wallpaper.get("id"))
                        .fluentPut("settingCount", wallpaper.getIntValue("settings") + count);
            }
            case ApiPaths.CONFIG:
                return data.get("config");
            case ApiPaths.CHOSEN:
                return collections();
            case ApiPaths.UNITY_WALLPAPERS: {
                String type = params.getString("type");
                return select("unityWallpapers", w -> type == null || type.equals(w.getString("type")));
            }
            case ApiPaths.VIP_STATE: {
                String user = String.valueOf(params.getString("userId"));
                List<JSONObject> member = select("vipMembers", m -> user.equals(m.getString("userId")));
                String deadline = member.isEmpty() ? "" : member.get(0).getString("deadline");
                return new JSONObject(true).fluentPut("vip", !deadline.isEmpty()).fluentPut("deadline", deadline);
            }
            case ApiPaths.AI_KEYWORDS:
                return data.get("aiKeywords");
            case ApiPaths.AI_CONFIG: {
                List<JSONObject> styles = new ArrayList<>();
                for (JSONObject style : select("aiStyles", s -> true)) {
                    styles.add(new JSONObject(true).fluentPut("type", style.get("type")).fluentPut("desc", style.get("desc")));
                }
                return new JSONObject(true).fluentPut("styleList", styles).fluentPut("resolutionList", data.get("aiResolutions"));
            }
            case ApiPaths.AI_TEXT_TO_IMAGE:
            case ApiPaths.AI_IMAGE_TO_IMAGE:
                return generated(params);
            case ApiPaths.REDPACKET_BOTTOM: {
                JSONObject redPacket = data.getJSONObject("redPacket");
                return new JSONObject(true).fluentPut("popupType", redPacket.getIntValue("popupType"))
                        .fluentPut("redPacketInfo", new JSONObject(true)
                                .fluentPut("remainingReceiveCount", redPacket.getIntValue("remainingReceiveCount")));
            }
            default:
                return null;
        }
    }

    /**
     * A generated picture: the sample image of the requested style as Base64, for a non-blank description and a
     * known size; "" when the style has no sample (no suitable result). Unknown styles or sizes answer 404.
     */
    private JSONObject generated(JSONObject params) {
        String text = params.getString("text");
        if (text == null || text.trim().isEmpty()) {
            throw new IllegalArgumentException("the description is empty");
        }
        String styleType = params.getString("styleType");
        List<JSONObject> style = select("aiStyles", s -> s.getString("type").equals(styleType));
        if (style.isEmpty() || select("aiResolutions", r -> r.getString("type").equals(params.getString("sizeType"))).isEmpty()) {
            throw new IllegalArgumentException("no such style or size: " + styleType + ", " + params.getString("sizeType"));
        }
        String sample = style.get(0).getString("sample");
        String image;
        try {
            image = sample == null ? "" : Base64.getEncoder().encodeToString(Files.readAllBytes(files.resolve(sample)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new JSONObject(true).fluentPut("imageBase64", image);
    }

    /** The data file's favourites of a wallpaper plus those added less those removed since the start. */
    private int favoriteCount(String id) {
        int change;
        synchronized (favoriteChanges) {
            change = favoriteChanges.getOrDefault(String.valueOf(find("wallpapers", id).get("id")), 0);
        }
        return Math.max(0, find("wallpapers", id).getIntValue("favorites") + change);
    }

    /** One collection per category that has wallpapers, in category order; its background is the first wallpaper. */
    private List<JSONObject> collections() {
        List<JSONObject> categories = select("categories", c -> true);
        categories.sort(Comparator.comparingInt(c -> c.getIntValue("sort")));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject category : categories) {
            String id = category.getString("id");
            List<JSONObject> wallpapers = select("wallpapers", w -> id.equals(w.getString("categoryId")));
            if (!wallpapers.isEmpty()) {
                out.add(new JSONObject(true).fluentPut("categoryId", category.get("id"))
                        .fluentPut("title", category.getString("name"))
                        .fluentPut("text", wallpapers.size() + " wallpapers")
                        .fluentPut("backGround", wallpapers.get(0).getString("sourceUrl"))
                        .fluentPut("wallpaperList", wallpapers));
            }
        }
        return out;
    }

    private List<JSONObject> select(String list, Predicate<JSONObject> filter) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray items = data.getJSONArray(list);
        for (int i = 0; items != null && i < items.size(); i++) {
            if (filter.test(items.getJSONObject(i))) {
                out.add(items.getJSONObject(i));
            }
        }
        return out;
    }

    private JSONObject find(String list, String id) {
        List<JSONObject> found = select(list, item -> String.valueOf(item.get("id")).equals(id));
        if (found.isEmpty()) {
            throw new IllegalArgumentException("no " + list + " item with id " + id);
        }
        return found.get(0);
    }

    /** A WallPaperSourceBean page: params page (from 1, default 1) and size (default 20); an offset param (items
     *  the caller already has) starts the page there instead. */
    private static JSONObject page(List<JSONObject> records, JSONObject params) {
        int page = Math.max(1, params.getIntValue("page"));
        int size = params.getIntValue("size") > 0 ? params.getIntValue("size") : 20;
        int from = Math.min(records.size(), params.containsKey("offset") ? Math.max(0, params.getIntValue("offset")) : (page - 1) * size);
        return new JSONObject(true).fluentPut("pageNum", page).fluentPut("pageSize", size)
                .fluentPut("total", records.size()).fluentPut("pages", (records.size() + size - 1) / size)
                .fluentPut("records", records.subList(from, Math.min(records.size(), from + size)));
    }

    private static JSONObject params(HttpExchange exchange) throws IOException {
        JSONObject params = new JSONObject(true);
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            body = out.toString("UTF-8").trim();
        }
        if (body.startsWith("{")) {
            params.putAll(JSON.parseObject(body));
        }
        return params;
    }

    private static Object absolute(Object value, String base) {
        if (value instanceof String && ((String) value).startsWith("/files/")) {
            return base + value;
        }
        if (value instanceof Map) {
            JSONObject copy = new JSONObject(true);
            ((Map<?, ?>) value).forEach((k, v) -> copy.put(String.valueOf(k), absolute(v, base)));
            return copy;
        }
        if (value instanceof List) {
            JSONArray copy = new JSONArray();
            ((List<?>) value).forEach(v -> copy.add(absolute(v, base)));
            return copy;
        }
        return value;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
