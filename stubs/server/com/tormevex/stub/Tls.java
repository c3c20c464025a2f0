/* Part of the stand-in server: its https side. The app names some hosts with https (the sign-in
 * services), so the server answers on port 443 too, with a self-signed certificate for every host
 * name in stubs/hosts. The build makes it with the JDK's keytool (pom.xml, "stub-tls") and the test
 * JVM starts with it as its trust store, so the app trusts it whenever its first https call comes. */
package com.tormevex.stub;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

final class Tls {
   private Tls() {
   }

   /** The server's TLS context, from the key store the JVM trusts. */
   static SSLContext context() throws IOException {
      try {
         char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
         KeyStore keys = KeyStore.getInstance("PKCS12");
         try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
         }
         KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
         kmf.init(keys, password);
         SSLContext context = SSLContext.getInstance("TLS");
         context.init(kmf.getKeyManagers(), null, null);
         return context;
      } catch (IOException e) {
         throw e;
      } catch (Exception e) {
         throw new IOException(e);
      }
   }
}
