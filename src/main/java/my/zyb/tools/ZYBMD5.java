/*
 * Hashes the string's UTF-8 bytes with MD5 and prints the 16 bytes as 32 lowercase hex digits;
 * masking with 0xff keeps each byte to two digits.
 */
package my.zyb.tools;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ZYBMD5 {

	/**
	 * 返回32位小写十六进制
	 */
	public String md5(String string) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(string.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

}
