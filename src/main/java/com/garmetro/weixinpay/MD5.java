/*
 * Hashes a byte array with MD5 and returns 32 lowercase hex characters, two per digest byte, or
 * null if the platform lacks MD5.
 */
package com.garmetro.weixinpay;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
	/**
	 * 返回MD5摘要的小写十六进制字符串
	 */
	public static String getMessageDigest(byte[] buffer) {
		try {
			byte[] md = MessageDigest.getInstance("MD5").digest(buffer);
			StringBuilder sb = new StringBuilder();
			for (byte b : md) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}
}
