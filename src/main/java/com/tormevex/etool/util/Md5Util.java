/*
 * Computes the MD5 digest of a string and renders it as a 32-character uppercase hex string.
 */
package com.tormevex.etool.util;

import java.security.MessageDigest;

/**
 * MD5摘要工具类
 */
public class Md5Util {

    /**
     * 计算字符串的MD5值，返回大写十六进制字符串，失败时返回null
     */
    public final static String md5(String s) {
        char hexDigits[] = {'0', '1', '2', '3', '4',
                '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            // Bytes come from the platform default charset; a null s throws here, and the catch
            // returns null.
            byte[] strTemp = s.getBytes();
            //使用MD5创建MessageDigest对象
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            // Each of the 16 digest bytes becomes two hex characters. Example: byte 0xA3 yields
            // 'A' then '3'. The & 0xf keeps only the high nibble even though a negative byte is
            // sign-extended to int.
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // 高4位
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                // 低4位
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
