package com.tormevex.etool.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

/**
 * Posts files as multipart/form-data, with the params as plain fields before them. Runs on the
 * calling thread, so callers use a worker.
 */
public class HttpUploader {
    /**
     * This string must not appear in any field value or file content. If it did, the server would
     * split the body there.
     */
    private static final String BOUNDARY = "----tormevex-upload-boundary";
    private static final String LINE_END = "\r\n";

    /**
     * Sends each non-null file of files as part "file" + its slot, in slot order, and returns the
     * response body. A status of 400 or more throws, as does a failed connection.
     */
    public static String upload(String url, Map params, File[] files) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(20000);
        conn.setReadTimeout(20000);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        try {
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            if (params != null) {
                for (Object key : params.keySet()) {
                    out.writeBytes("--" + BOUNDARY + LINE_END);
                    // writeBytes keeps only the low byte of each char, so keys must be ASCII.
                    // Values are written as UTF-8.
                    out.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"" + LINE_END + LINE_END);
                    out.write(String.valueOf(params.get(key)).getBytes("UTF-8"));
                    out.writeBytes(LINE_END);
                }
            }
            // The slot index is kept even when null slots are skipped. For example, files {a,
            // null, c} are sent as parts file0 and file2.
            for (int i = 0; files != null && i < files.length; i++) {
                File file = files[i];
                if (file == null) {
                    continue;
                }
                String type = URLConnection.guessContentTypeFromName(file.getName());
                out.writeBytes("--" + BOUNDARY + LINE_END);
                // The filename may hold non-ASCII characters, so this line goes out as UTF-8
                // rather than through writeBytes.
                out.write(("Content-Disposition: form-data; name=\"file" + i + "\"; filename=\"" + file.getName() + "\"" + LINE_END).getBytes("UTF-8"));
                out.writeBytes("Content-Type: " + (type != null ? type : "application/octet-stream") + LINE_END + LINE_END);
                copy(new FileInputStream(file), out);
                out.writeBytes(LINE_END);
            }
            // The closing boundary ends in "--" and must come after every part.
            out.writeBytes("--" + BOUNDARY + "--" + LINE_END);
            out.flush();
            out.close();

            // The body must be complete and closed before the status is read.
            int status = conn.getResponseCode();
            if (status >= 400) {
                throw new IOException("upload to " + url + " failed with status " + status);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            copy(conn.getInputStream(), body);
            return body.toString("UTF-8");
        } finally {
            // Runs on every path, including when the status check throws.
            conn.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            // copy closes the input it reads but never the output.
            in.close();
        }
    }
}
