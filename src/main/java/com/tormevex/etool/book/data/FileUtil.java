package com.tormevex.etool.book.data;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Whole text files in UTF-8, as the book cache keeps them.
 */
public class FileUtil {

	/**
	 * Replaces the file's text; a failed write leaves no file behind.
	 */
	public static void writeFileString(String content, String path) {
		OutputStream out = null;
		try {
			out = new FileOutputStream(path);
			// String.valueOf writes the text "null" when content is null, not an empty file.
			out.write(String.valueOf(content).getBytes("UTF-8"));
		} catch (IOException e) {
			new File(path).delete();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * The file's text, or null when it cannot be read.
	 */
	public static String getStrByFile(String path) {
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			// Reads in 4 KB chunks and decodes only once at the end, so a UTF-8 character split
			// across two chunks is not broken.
			byte[] bytes = new byte[4096];
			int n;
			while ((n = in.read(bytes)) != -1) {
				buffer.write(bytes, 0, n);
			}
			return buffer.toString("UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
