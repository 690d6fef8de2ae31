/*
 * Hashes bytes with MD5 and returns 32 lowercase hex digits, or null if hashing fails.
 */
package org.cocos2dx.cpp;

import java.security.MessageDigest;

public class MD5 {

	public static String getMessageDigest(byte[] buffer) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(buffer)) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
