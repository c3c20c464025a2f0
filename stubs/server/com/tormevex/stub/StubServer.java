/* Stand-in for the app's backends: one HTTP server on 127.0.0.1:80 (stubs/hosts points every host
 * name the code uses here) that answers each endpoint by host, path and the h= handler, from the
 * seed data in stubs/server/data, and keeps what the app posts. */
package com.tormevex.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer implements HttpHandler {
   /** One endpoint: gets the request's merged query and form parameters, returns the body. */
   public interface Endpoint {
      Reply handle(Request request) throws Exception;
   }

   public static class Request {
      public final String host;
      public final String path;
      public final Map<String, String> params;
      public final byte[] body;

      Request(String host, String path, Map<String, String> params, byte[] body) {
         this.host = host;
         this.path = path;
         this.params = params;
         this.body = body;
      }

      public String param(String name) {
         return params.get(name);
      }
   }

   public static class Reply {
      final int status;
      final String type;
      final byte[] body;

      public Reply(int status, String type, byte[] body) {
         this.status = status;
         this.type = type;
         this.body = body;
      }

      public static Reply json(String json) {
         return new Reply(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
      }
   }

   private static StubServer instance;
   private final Map<String, Endpoint> endpoints = new HashMap<>();
   private HttpServer server;

   /** Starts the server once per process; later calls return the running one. */
   public static synchronized StubServer start() throws IOException {
      if (instance == null) {
         StubServer s = new StubServer();
         s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
         s.server.createContext("/", s);
         s.server.setExecutor(Executors.newCachedThreadPool());
         s.server.start();
         instance = s;
      }
      return instance;
   }

   /** Registers an endpoint under "host/path" or "host/path?h=Handler". */
   public void on(String key, Endpoint endpoint) {
      endpoints.put(key, endpoint);
   }

   public void handle(HttpExchange exchange) throws IOException {
      Reply reply;
      try {
         String host = exchange.getRequestHeaders().getFirst("Host");
         if (host == null) host = "";
         host = host.replaceFirst(":\\d+$", "");
         byte[] body = readAll(exchange.getRequestBody());
         Map<String, String> params = new LinkedHashMap<>();
         parse(exchange.getRequestURI().getRawQuery(), params);
         String type = exchange.getRequestHeaders().getFirst("Content-Type");
         if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), params);
         }
         String path = exchange.getRequestURI().getPath();
         Endpoint endpoint = endpoints.get(host + path + "?h=" + params.get("h"));
         if (endpoint == null) endpoint = endpoints.get(host + path);
         reply = endpoint == null ? new Reply(404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8))
               : endpoint.handle(new Request(host, path, params, body));
      } catch (Exception e) {
         reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
      }
      exchange.getResponseHeaders().set("Content-Type", reply.type);
      exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
      try (OutputStream out = exchange.getResponseBody()) {
         out.write(reply.body);
      }
   }

   static void parse(String query, Map<String, String> into) throws IOException {
      if (query == null || query.isEmpty()) return;
      for (String pair : query.split("&")) {
         int eq = pair.indexOf('=');
         String key = eq < 0 ? pair : pair.substring(0, eq);
         String value = eq < 0 ? "" : pair.substring(eq + 1);
         into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
      }
   }

   static byte[] readAll(InputStream in) throws IOException {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buf = new byte[8192];
      for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
      return out.toByteArray();
   }
}
