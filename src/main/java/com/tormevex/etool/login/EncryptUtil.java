package com.tormevex.etool.login;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with the sign-in service's public key, and the hex text the service exchanges keys and
 * ciphertext in.
 */
public class EncryptUtil {

	private static final byte[] HEX = "0123456789abcdef".getBytes();

	/**
	 * PKCS#1 v1.5 encryption with an X.509-encoded public key, block by block for long data.
	 */
	public static byte[] rsa(byte[] data, byte[] publicKey) throws Exception {
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKey));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		// PKCS#1 v1.5 padding takes 11 bytes of every block: a 2048-bit key gives 256 - 11 = 245
		// data bytes per block.
		int block = ((RSAPublicKey) key).getModulus().bitLength() / 8 - 11;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < data.length; i += block) {
			// Each block encrypts to a full modulus length, so output grows; empty data gives
			// empty output.
			out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
		}
		return out.toByteArray();
	}

	public static byte[] hexEncode(byte[] data) {
		byte[] hex = new byte[data.length * 2];
		for (int i = 0; i < data.length; i++) {
			// Masking after the shift drops sign extension: byte 0xAB gives 'a' then 'b'.
			hex[2 * i] = HEX[(data[i] >> 4) & 0xf];
			hex[2 * i + 1] = HEX[data[i] & 0xf];
		}
		return hex;
	}

	public static byte[] hexDecode(byte[] hex) {
		// Two digits make one byte, so an odd last digit is ignored.
		byte[] data = new byte[hex.length / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) ((Character.digit(hex[2 * i], 16) << 4) | Character.digit(hex[2 * i + 1], 16));
		}
		return data;
	}
}
