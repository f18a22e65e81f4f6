/*
 * MD5 hashing to lowercase hex and Base64 decoding to UTF-8 text, both turning failures into an
 * empty result instead of an exception.
 */
package com.albetia.hhbaseutils;

import android.util.Base64;

import java.security.MessageDigest;

/**
 * 加密解密工具类
 */
public class HHEncryptUtils {

	/**
	 * 32位小写的MD5
	 * @param str 原文(UTF-8)
	 */
	public static String encodeMD5_32(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder builder = new StringBuilder();
			for (byte b : digest) {
				// & 0xff makes the byte unsigned so %02x prints exactly two digits; byte -1 gives
				// ff instead of ffffffff.
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * base64解码
	 * @return 解码后的UTF-8文字
	 */
	public static String decodeBase64(String str) {
		if (str == null) {
			return "";
		}
		try {
			return new String(Base64.decode(str, Base64.DEFAULT), "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			return "";
		}
	}
}
