// Stand-in for the app's API server and the games API, which can't be had here: a small HTTP server
// on this machine. Agreements and config values come from stubs/data/api.json, games from
// stubs/data/games.json (paths relative to the working directory); feedback and statuses are kept
// in memory. Every API answer is HTTP 200; the body's code tells success (200) from failure. The
// agreement pages (/app/pages/NAME.html) are plain HTML, HTTP 404 for a name api.json lacks.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ConcurrentHashMap;

public final class ApiServer {
  private final HttpServer http;
  private final JsonObject api = read("stubs/data/api.json").getAsJsonObject();
  private final JsonArray games = read("stubs/data/games.json").getAsJsonObject().getAsJsonArray("games");
  private final JsonObject configs = api.getAsJsonObject("configs");
  /** Feedback contents received, oldest first. */
  public final List<String> feedback = new CopyOnWriteArrayList<>();
  /** The status last sent for each id. */
  public final Map<String, JsonElement> statuses = new ConcurrentHashMap<>();

  private ApiServer(int port) throws IOException {
    http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    route("/app/agreement/list", q -> reply(200, api.get("agreements")));
    route("/app/config", this::config);
    route("/app/feedback", this::feedback);
    route("/app/feedback/status", this::status);
    route("/games/list", q -> games(query(q)));
    http.createContext("/app/pages/", this::page);
    http.start();
  }

  public static ApiServer start(int port) {
    try {
      return new ApiServer(port);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public void stop() {
    http.stop(0);
  }

  /** Sets the config value answered for key (in memory only). */
  public void config(String key, int status, String configValue) {
    JsonObject value = new JsonObject();
    value.addProperty("status", status);
    value.addProperty("configValue", configValue);
    configs.add(key, value);
  }

  public static void main(String[] args) {
    start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
  }

  private JsonObject config(HttpExchange ex) throws IOException {
    JsonElement key = body(ex).get("configKey");
    JsonElement value = key == null ? null : configs.get(key.getAsString());
    return value == null ? fail(404, "unknown configKey") : reply(200, value);
  }

  private JsonObject feedback(HttpExchange ex) throws IOException {
    JsonElement content = body(ex).get("content");
    if (content == null || content.getAsString().isEmpty()) return fail(400, "content is empty");
    feedback.add(content.getAsString());
    return reply(200, new JsonPrimitive("反馈已提交"));
  }

  private JsonObject status(HttpExchange ex) throws IOException {
    JsonObject sent = body(ex);
    statuses.put(sent.get("id").getAsString(), sent.get("status"));
    return reply(200, sent);
  }

  private void page(HttpExchange ex) throws IOException {
    String name = ex.getRequestURI().getPath().replaceFirst("^/app/pages/(.+)\\.html$", "$1");
    JsonElement title = api.getAsJsonObject("pages").get(name);
    String html = title == null ? "" : "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title.getAsString()
        + "</title></head><body><h1>" + title.getAsString() + "</h1><p>本页是" + title.getAsString() + "的正文。</p></body></html>";
    byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
    ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
    ex.sendResponseHeaders(title == null ? 404 : 200, title == null ? -1 : bytes.length);
    try (OutputStream out = ex.getResponseBody()) {
      out.write(bytes);
    }
  }

  private JsonObject games(Map<String, String> query) {
    int num = Integer.parseInt(query.getOrDefault("pagenum", "1"));
    int size = Integer.parseInt(query.getOrDefault("pagesize", "10"));
    JsonArray list = new JsonArray();
    for (int i = (num - 1) * size; i < Math.min(games.size(), num * size); i++) list.add(games.get(i));
    JsonObject result = new JsonObject();
    result.add("list", list);
    JsonObject answer = new JsonObject();
    answer.addProperty("msg", "ok");
    answer.add("result", result);
    return answer;
  }

  private interface Handler {
    JsonObject handle(HttpExchange ex) throws IOException;
  }

  private void route(String path, Handler handler) {
    http.createContext(path, ex -> {
      byte[] bytes = handler.handle(ex).toString().getBytes(StandardCharsets.UTF_8);
      ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
      ex.sendResponseHeaders(200, bytes.length);
      try (OutputStream out = ex.getResponseBody()) {
        out.write(bytes);
      }
    });
  }

  private static JsonObject reply(int code, JsonElement data) {
    JsonObject answer = new JsonObject();
    answer.addProperty("code", code);
    answer.addProperty("message", "ok");
    answer.add("data", data);
    return answer;
  }

  private static JsonObject fail(int code, String message) {
    JsonObject answer = reply(code, null);
    answer.addProperty("message", message);
    return answer;
  }

  private static JsonObject body(HttpExchange ex) {
    return JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
  }

  private static Map<String, String> query(HttpExchange ex) {
    Map<String, String> map = new HashMap<>();
    String raw = ex.getRequestURI().getRawQuery();
    if (raw != null) {
      for (String pair : raw.split("&")) {
        String[] kv = pair.split("=", 2);
        map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
      }
    }
    return map;
  }

  private static JsonElement read(String file) {
    try {
      return JsonParser.parseString(Files.readString(Path.of(file)));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
