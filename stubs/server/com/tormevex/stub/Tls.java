/* Part of the stand-in server: its https side. The app names some hosts with https (the sign-in
 * services), so the server answers on port 443 too, with a self-signed certificate for every host
 * name in stubs/hosts (made by the JDK's keytool at start), and this process trusts that
 * certificate, as stubs/hosts makes it resolve those names here. */
package com.tormevex.stub;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

final class Tls {
   private static final String PASSWORD = "stubserver";

   private Tls() {
   }

   /** The server's TLS context; also makes the certificate this process's trust store. */
   static SSLContext context() throws IOException {
      try {
         return make();
      } catch (IOException e) {
         throw e;
      } catch (Exception e) {
         throw new IOException(e);
      }
   }

   private static SSLContext make() throws Exception {
      File store = File.createTempFile("stub-tls", ".p12");
      store.delete();
      store.deleteOnExit();
      StringBuilder san = new StringBuilder("SAN=dns:localhost");
      for (String host : hosts()) san.append(",dns:").append(host);
      String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
      Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048",
            "-validity", "3650", "-dname", "CN=stub server", "-ext", san.toString(), "-storetype", "PKCS12",
            "-keystore", store.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
            .redirectErrorStream(true).start();
      String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
      if (p.waitFor() != 0) throw new IllegalStateException("keytool failed: " + out);

      // Before any TLS context is made: a provider may keep the default trust it first reads.
      System.setProperty("javax.net.ssl.trustStore", store.getPath());
      System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
      System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
      KeyStore keys = KeyStore.getInstance("PKCS12");
      try (InputStream in = new FileInputStream(store)) {
         keys.load(in, PASSWORD.toCharArray());
      }
      KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
      kmf.init(keys, PASSWORD.toCharArray());
      SSLContext context = SSLContext.getInstance("TLS");
      context.init(kmf.getKeyManagers(), null, null);
      return context;
   }

   /** The host names of the hosts file that points this process at the server. */
   static Set<String> hosts() throws Exception {
      Set<String> hosts = new LinkedHashSet<>();
      String file = System.getProperty("jdk.net.hosts.file");
      if (file == null) return hosts;
      for (String line : Files.readAllLines(Paths.get(file))) {
         String[] parts = line.trim().split("\\s+");
         for (int i = 1; i < parts.length && !parts[0].startsWith("#"); i++) hosts.add(parts[i]);
      }
      return hosts;
   }
}
