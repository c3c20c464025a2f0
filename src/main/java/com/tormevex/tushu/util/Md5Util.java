/*
 * Returns the MD5 digest of a string's bytes in the platform default charset as 32 uppercase hex
 * characters, or null if anything throws, a null input included.
 */
package com.tormevex.tushu.util;

import java.security.MessageDigest;

public class Md5Util {
	public static final String md5 (String string) {
	    char hexDigits[] = {       
	      '0', '1', '2', '3', '4',       
	      '5', '6', '7', '8', '9',       
	      'A', 'B', 'C', 'D', 'E', 'F'   
	     };   
	    try {

	      byte[] btInput = string.getBytes();   
	    // 获得MD5摘要算法的 MessageDigest 对象   
	      MessageDigest mdInst = MessageDigest.getInstance("MD5");   
	     // 使用指定的字节更新摘要   
	      mdInst.update(btInput);   
	     // 获得密文   
	      byte[] md = mdInst.digest();   
	     // 把密文转换成十六进制的字符串形式   
	      int j = md.length;   
	      char str[] = new char[j * 2];   
	      int k = 0;   
	      for (int i = 0; i < j; i++) {   
	        byte byte0 = md[i];   
	        // byte0 is sign-extended to int, so the mask keeps only the high nibble. Example: 0xA5
	        // gives 'A' here and '5' on the next line.
	        str[k++] = hexDigits[byte0 >>> 4 & 0xf];   
	        str[k++] = hexDigits[byte0 & 0xf];   
	      }   
	      return new String(str);   
	    } catch (Exception e) {   
	      e.printStackTrace();   
	    }   
	    return null;   
	  
	}
}
