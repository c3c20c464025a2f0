package com.tormevex.tushu.util;

import com.tormevex.etool.book.data.FileUtil;

/**
 * Whole text files, under the names the tushu book cache uses.
 */
public class FileUtils extends FileUtil {

    /**
     * Content comes first and the path second.
     */
    public static void writeFile(String content, String path) {
        writeFileString(content, path);
    }

    public static String readFile(String path) {
        return getStrByFile(path);
    }
}
