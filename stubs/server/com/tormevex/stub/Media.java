// Part of the stand-in server: tiny media files made at start (audio, image, video, APK) and the image host.
package com.tormevex.stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Media {
   static final String AUDIO = "audio/wav";
   static final String PNG = "image/png";
   static final String MP4 = "video/mp4";
   static final String APK = "application/vnd.android.package-archive";

   private Media() {
   }

   static void install(StubServer s) {
      s.on("images.example/is/image.s", r -> StubServer.Reply.file(r, PNG, png(r.param("imageId", "0").hashCode())));
   }

   /** Half a second of an 8 kHz, 8-bit mono tone in a WAV container. */
   static byte[] audio(int seed) {
      int rate = 8000, samples = rate / 2;
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      ascii(out, "RIFF");
      le(out, 36 + samples, 4);
      ascii(out, "WAVEfmt ");
      le(out, 16, 4);
      le(out, 1, 2);
      le(out, 1, 2);
      le(out, rate, 4);
      le(out, rate, 4);
      le(out, 1, 2);
      le(out, 8, 2);
      ascii(out, "data");
      le(out, samples, 4);
      double step = 2 * Math.PI * (300 + Math.abs(seed % 400)) / rate;
      for (int i = 0; i < samples; i++) out.write(128 + (int) (20 * Math.sin(i * step)));
      return out.toByteArray();
   }

   /** An 8x8 PNG of one colour taken from seed. */
   static byte[] png(int seed) {
      int size = 8;
      byte[] raw = new byte[size * (1 + size * 3)];
      for (int y = 0; y < size; y++) {
         int row = y * (1 + size * 3);
         for (int x = 0; x < size; x++) {
            raw[row + 1 + x * 3] = (byte) (seed >> 16);
            raw[row + 2 + x * 3] = (byte) (seed >> 8);
            raw[row + 3 + x * 3] = (byte) seed;
         }
      }
      Deflater deflater = new Deflater();
      deflater.setInput(raw);
      deflater.finish();
      byte[] buf = new byte[1024];
      ByteArrayOutputStream zipped = new ByteArrayOutputStream();
      while (!deflater.finished()) zipped.write(buf, 0, deflater.deflate(buf));
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      out.write(0x89);
      ascii(out, "PNG\r\n\u001a\n");
      ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
      be(ihdr, size);
      be(ihdr, size);
      ihdr.write(8);
      ihdr.write(2);
      ihdr.write(0);
      ihdr.write(0);
      ihdr.write(0);
      chunk(out, "IHDR", ihdr.toByteArray());
      chunk(out, "IDAT", zipped.toByteArray());
      chunk(out, "IEND", new byte[0]);
      return out.toByteArray();
   }

   /** An MP4 header (ftyp and an empty mdat box): enough for a download and a shadowed player. */
   static byte[] video() {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      be(out, 24);
      ascii(out, "ftypisom");
      be(out, 512);
      ascii(out, "isommp41");
      be(out, 8);
      ascii(out, "mdat");
      return out.toByteArray();
   }

   /** A zip holding a manifest placeholder, as an APK file. */
   static byte[] apk(String version) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      try (ZipOutputStream zip = new ZipOutputStream(out)) {
         zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
         zip.write(("<manifest package=\"com.tormevex.tushu\" versionName=\"" + version + "\"/>").getBytes(StandardCharsets.UTF_8));
         zip.closeEntry();
      } catch (IOException e) {
         throw new IllegalStateException(e);
      }
      return out.toByteArray();
   }

   private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
      be(out, data.length);
      byte[] typeBytes = type.getBytes(StandardCharsets.ISO_8859_1);
      out.write(typeBytes, 0, 4);
      out.write(data, 0, data.length);
      CRC32 crc = new CRC32();
      crc.update(typeBytes);
      crc.update(data);
      be(out, (int) crc.getValue());
   }

   private static void ascii(ByteArrayOutputStream out, String s) {
      byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
      out.write(b, 0, b.length);
   }

   private static void le(ByteArrayOutputStream out, int v, int bytes) {
      for (int i = 0; i < bytes; i++) out.write(v >> (8 * i));
   }

   private static void be(ByteArrayOutputStream out, int v) {
      for (int i = 3; i >= 0; i--) out.write(v >> (8 * i));
   }
}
