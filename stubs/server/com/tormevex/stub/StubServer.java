/* Stand-in for the app's backends: one HTTP server on 127.0.0.1:80, and https on 443 (see Tls)
 * (stubs/hosts points every host name the code uses here) that answers each endpoint by host, path and the h= handler, from the
 * seed data in stubs/server/data, and keeps what the app posts. */
package com.tormevex.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer implements HttpHandler {
   static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

   /** One endpoint: gets the request's merged query and form parameters, returns the body. */
   public interface Endpoint {
      Reply handle(Request request) throws Exception;
   }

   public static class Request {
      public final String host;
      public final String path;
      public final Map<String, String> params;
      public final byte[] body;
      /** Header names in lower case. */
      public final Map<String, String> headers;

      public Request(String host, String path, Map<String, String> params, byte[] body) {
         this(host, path, params, body, Collections.<String, String>emptyMap());
      }

      public Request(String host, String path, Map<String, String> params, byte[] body, Map<String, String> headers) {
         this.host = host;
         this.path = path;
         this.params = params;
         this.body = body;
         this.headers = headers;
      }

      public String param(String name) {
         return params.get(name);
      }

      public String param(String name, String fallback) {
         String v = params.get(name);
         return v == null || v.isEmpty() ? fallback : v;
      }

      public int intParam(String name, int fallback) {
         try {
            return Integer.parseInt(param(name, "").trim());
         } catch (NumberFormatException e) {
            return fallback;
         }
      }

      public long longParam(String name, long fallback) {
         try {
            return Long.parseLong(param(name, "").trim());
         } catch (NumberFormatException e) {
            return fallback;
         }
      }

      public String header(String name) {
         return headers.get(name.toLowerCase());
      }

      /** The parts of a multipart/form-data body, in order. */
      public List<Part> parts() {
         List<Part> parts = new ArrayList<>();
         String type = header("Content-Type");
         Matcher m = type == null ? null : Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
         if (m == null || !m.find()) return parts;
         byte[] delim = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
         int pos = indexOf(body, delim, 0);
         while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headerEnd < 0 || next < 0) break;
            String head = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int end = next - 2;
            byte[] data = new byte[Math.max(0, end - (headerEnd + 4))];
            System.arraycopy(body, headerEnd + 4, data, 0, data.length);
            parts.add(new Part(head, data));
            pos = next;
         }
         return parts;
      }
   }

   public static class Part {
      public final String name;
      public final String filename;
      public final String contentType;
      public final byte[] data;

      Part(String head, byte[] data) {
         this.name = attr(head, "name");
         this.filename = attr(head, "filename");
         Matcher m = Pattern.compile("(?im)^content-type:\\s*(\\S+)").matcher(head);
         this.contentType = m.find() ? m.group(1) : null;
         this.data = data;
      }

      private static String attr(String head, String key) {
         Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
         return m.find() ? m.group(1) : null;
      }
   }

   public static class Reply {
      final int status;
      final String type;
      final byte[] body;
      final List<String[]> headers = new ArrayList<>();

      public Reply(int status, String type, byte[] body) {
         this.status = status;
         this.type = type;
         this.body = body;
      }

      public Reply header(String name, String value) {
         headers.add(new String[]{name, value});
         return this;
      }

      public static Reply json(String json) {
         return json(200, json);
      }

      public static Reply json(int status, String json) {
         return new Reply(status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
      }

      /** The object written as JSON with Gson. */
      public static Reply of(Object value) {
         return json(GSON.toJson(value));
      }

      public static Reply of(int status, Object value) {
         return json(status, GSON.toJson(value));
      }

      public static Reply text(String text) {
         return new Reply(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
      }

      /** A file answered whole, or from the offset of a "bytes=n-" RANGE header with 206. */
      public static Reply file(Request request, String type, byte[] data) {
         String range = request.header("Range");
         Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-").matcher(range);
         if (m == null || !m.find()) return new Reply(200, type, data);
         int from = (int) Math.min(Long.parseLong(m.group(1)), data.length);
         if (from >= data.length && data.length > 0) {
            return new Reply(416, type, new byte[0]).header("Content-Range", "bytes */" + data.length);
         }
         byte[] part = new byte[data.length - from];
         System.arraycopy(data, from, part, 0, part.length);
         return new Reply(206, type, part).header("Accept-Ranges", "bytes")
               .header("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
      }
   }

   private static StubServer instance;
   private final Map<String, Endpoint> endpoints = new HashMap<>();
   private HttpServer server;

   /** Starts the server once per process; later calls return the running one. */
   public static synchronized StubServer start() throws IOException {
      if (instance == null) {
         StubServer s = new StubServer();
         s.server = HttpServer.create(new InetSocketAddress(System.getProperty("stub.address", "127.0.0.1"), 80), 50);
         s.server.createContext("/", s);
         s.server.setExecutor(Executors.newCachedThreadPool());
         install(s);
         s.server.start();
         HttpsServer tls = HttpsServer.create(new InetSocketAddress(System.getProperty("stub.address", "127.0.0.1"), 443), 50);
         tls.setHttpsConfigurator(new HttpsConfigurator(Tls.context()));
         tls.createContext("/", s);
         tls.setExecutor(Executors.newCachedThreadPool());
         tls.start();
         instance = s;
      }
      return instance;
   }

   static void install(StubServer s) {
      Media.install(s);
      AppEndpoints.install(s);
      UserEndpoints.install(s);
      SignInEndpoints.install(s);
      BookEndpoints.install(s);
      CommentEndpoints.install(s);
      ListenEndpoints.install(s);
      RadioEndpoints.install(s);
      ReadEndpoints.install(s);
      BaikeEndpoints.install(s);
      AdEndpoints.install(s);
      TranslateEndpoints.install(s);
   }

   /** Registers an endpoint under "host/path", "host/path?h=Handler" or a prefix "host/path*"; gives the one it replaces. */
   public Endpoint on(String key, Endpoint endpoint) {
      return endpoints.put(key, endpoint);
   }

   /** The endpoint for a request key, by handler, then path, then the longest matching prefix. */
   Endpoint find(String host, String path, String handler) {
      Endpoint endpoint = endpoints.get(host + path + "?h=" + handler);
      if (endpoint == null) endpoint = endpoints.get(host + path);
      String best = null;
      if (endpoint == null) {
         for (String key : endpoints.keySet()) {
            if (key.endsWith("*") && (host + path).startsWith(key.substring(0, key.length() - 1))
                  && (best == null || key.length() > best.length())) best = key;
         }
         if (best != null) endpoint = endpoints.get(best);
      }
      return endpoint;
   }

   public void handle(HttpExchange exchange) throws IOException {
      Reply reply;
      try {
         String host = exchange.getRequestHeaders().getFirst("Host");
         if (host == null) host = "";
         host = host.replaceFirst(":\\d+$", "");
         byte[] body = readAll(exchange.getRequestBody());
         Map<String, String> headers = new LinkedHashMap<>();
         for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
            if (!e.getValue().isEmpty()) headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
         }
         Map<String, String> params = new LinkedHashMap<>();
         parse(exchange.getRequestURI().getRawQuery(), params);
         String type = headers.get("content-type");
         if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            Map<String, String> form = new LinkedHashMap<>();
            parse(new String(body, StandardCharsets.UTF_8), form);
            form.forEach(params::putIfAbsent);
         }
         String h = params.get("h");
         if (h != null && h.indexOf('?') >= 0) {
            params.put("h", h.substring(0, h.indexOf('?')));
            parse(h.substring(h.indexOf('?') + 1), params);
         }
         String path = exchange.getRequestURI().getPath();
         Endpoint endpoint = find(host, path, params.get("h"));
         reply = endpoint == null ? new Reply(404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8))
               : endpoint.handle(new Request(host, path, params, body, headers));
      } catch (Exception e) {
         reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
      }
      exchange.getResponseHeaders().set("Content-Type", reply.type);
      for (String[] header : reply.headers) exchange.getResponseHeaders().add(header[0], header[1]);
      boolean head = "HEAD".equals(exchange.getRequestMethod());
      exchange.sendResponseHeaders(reply.status, head || reply.body.length == 0 ? -1 : reply.body.length);
      try (OutputStream out = exchange.getResponseBody()) {
         if (!head) out.write(reply.body);
      }
   }

   /**
    * Parses "a=b&c=d". The app URL-encodes most values (bean fields, keywords, id lists) before the
    * form encodes them again, so each value is decoded a second time when that still changes it and
    * is valid; never a third time, which would turn a literal '+' into a space.
    */
   static void parse(String query, Map<String, String> into) {
      if (query == null || query.isEmpty()) return;
      for (String pair : query.split("&")) {
         if (pair.isEmpty()) continue;
         int eq = pair.indexOf('=');
         String key = eq < 0 ? pair : pair.substring(0, eq);
         String value = eq < 0 ? "" : pair.substring(eq + 1);
         into.put(decode(decode(key)), decode(decode(value)));
      }
   }

   static String decode(String value) {
      try {
         return URLDecoder.decode(value, "UTF-8");
      } catch (IllegalArgumentException | IOException e) {
         return value;
      }
   }

   static byte[] readAll(InputStream in) throws IOException {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buf = new byte[8192];
      for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
      return out.toByteArray();
   }

   static int indexOf(byte[] data, byte[] needle, int from) {
      outer:
      for (int i = Math.max(0, from); i <= data.length - needle.length; i++) {
         for (int j = 0; j < needle.length; j++) if (data[i + j] != needle[j]) continue outer;
         return i;
      }
      return -1;
   }
}
