// Part of the stand-in server: the sign-in services (dict.youdao.com account login, api.weixin.qq.com OAuth), kept plain.
package com.tormevex.stub;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.interfaces.RSAPrivateKey;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class SignInEndpoints {
   /** LoginException.CODE_PASSWORD_ERROR ("账号或密码错误") and CODE_USER_NOT_EXIST, answered with HTTP 200 and
    * the code in the body, the only part of a sign-in answer the client reads. */
   static final int PASSWORD_ERROR = 460;
   static final int USER_NOT_EXIST = 420;

   static final class Account {
      String username;
      String password;
      String userid;
      String nickname;
   }

   static final class Data {
      Account account;
      Map<String, Object> weixin;
   }

   static final Data DATA = Seed.read("app.json", Data.class);
   private static final Map<String, KeyPair> KEYS = new ConcurrentHashMap<>();
   private static final Map<String, String> WX_TOKENS = new ConcurrentHashMap<>();
   private static final AtomicInteger SEQ = new AtomicInteger();

   private SignInEndpoints() {
   }

   public static String accountName() {
      return DATA.account.username;
   }

   public static String accountPassword() {
      return DATA.account.password;
   }

   static void install(StubServer s) {
      s.on("dict.youdao.com/login/acc/rp", r -> {
         KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
         generator.initialize(1024);
         KeyPair pair = generator.generateKeyPair();
         String pci = "pci" + SEQ.incrementAndGet();
         KEYS.put(pci, pair);
         return StubServer.Reply.of(Seed.obj("pc", hex(pair.getPublic().getEncoded()), "pci", pci));
      });
      s.on("dict.youdao.com/login/acc/login", r -> {
         KeyPair pair = KEYS.get(r.param("pci", ""));
         String lo = r.header("lo") != null ? r.header("lo") : r.param("lo", "");
         String plain = pair == null || lo.isEmpty() ? null : decrypt((RSAPrivateKey) pair.getPrivate(), lo);
         if (plain == null) return StubServer.Reply.of(400, Seed.obj("code", 400, "msg", "bad request"));
         Map<String, String> form = new HashMap<>();
         StubServer.parse(plain, form);
         Account a = DATA.account;
         if (!a.username.equals(form.get("username"))) {
            return StubServer.Reply.of(Seed.obj("code", USER_NOT_EXIST, "msg", "用户名不存在"));
         }
         String password = form.getOrDefault("password", "");
         if (!password.equalsIgnoreCase(md5(a.password)) && !password.equals(a.password)) {
            return StubServer.Reply.of(Seed.obj("code", PASSWORD_ERROR, "msg", "账号或密码错误"));
         }
         int n = SEQ.incrementAndGet();
         return StubServer.Reply.of(Seed.obj("username", a.username, "userid", a.userid, "nickname", a.nickname,
               "DICT-PC", "pc" + n + a.userid))
               .header("Set-Cookie", "DICT_SESS=sess" + n + "; Path=/")
               .header("Set-Cookie", "DICT_LOGIN=login" + n + "; Path=/");
      });
      s.on("api.weixin.qq.com/sns/oauth2/access_token", r -> {
         if (r.param("code", "").isEmpty()) return StubServer.Reply.of(Seed.obj("errcode", 40029, "errmsg", "invalid code"));
         String token = "wxtoken" + SEQ.incrementAndGet();
         String openid = (String) DATA.weixin.get("openid");
         WX_TOKENS.put(token, openid);
         return StubServer.Reply.of(Seed.obj("access_token", token, "expires_in", 7200, "openid", openid,
               "scope", "snsapi_userinfo", "unionid", DATA.weixin.get("unionid")));
      });
      s.on("api.weixin.qq.com/sns/userinfo", r -> {
         String openid = WX_TOKENS.get(r.param("access_token", ""));
         if (openid == null || !openid.equals(r.param("openid"))) {
            return StubServer.Reply.of(Seed.obj("errcode", 40001, "errmsg", "invalid credential"));
         }
         Map<String, Object> user = new LinkedHashMap<>(DATA.weixin);
         user.put("sex", ((Number) user.get("sex")).intValue());
         return StubServer.Reply.of(user);
      });
   }

   /** Raw RSA on each key-sized block of the hex text, dropping PKCS#1 v1.5 padding when present. */
   static String decrypt(RSAPrivateKey key, String hexText) {
      try {
         byte[] data = new byte[hexText.length() / 2];
         for (int i = 0; i < data.length; i++) data[i] = (byte) Integer.parseInt(hexText.substring(2 * i, 2 * i + 2), 16);
         int k = (key.getModulus().bitLength() + 7) / 8;
         ByteArrayOutputStream out = new ByteArrayOutputStream();
         for (int i = 0; i < data.length; i += k) {
            byte[] block = new byte[Math.min(k, data.length - i)];
            System.arraycopy(data, i, block, 0, block.length);
            byte[] m = new BigInteger(1, block).modPow(key.getPrivateExponent(), key.getModulus()).toByteArray();
            int start = 0;
            while (start < m.length && m[start] == 0) start++;
            if (start < m.length && m[start] == 2) {
               while (start < m.length && m[start] != 0) start++;
               start++;
            }
            out.write(m, start, Math.max(0, m.length - start));
         }
         return new String(out.toByteArray(), StandardCharsets.UTF_8);
      } catch (RuntimeException e) {
         return null;
      }
   }

   static String md5(String text) throws Exception {
      return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
   }

   static String hex(byte[] bytes) {
      StringBuilder sb = new StringBuilder();
      for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
      return sb.toString();
   }
}
