/*
 * Blocking HTTP download of a URL into a file; it returns true only after a 200 response body has
 * been copied completely. Any exception is logged and reported as false.
 */
package com.albetia.hhbaseutils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载工具类，需在子线程中调用
 */
public class HHDownLoadHelper {

	/**
	 * 下载文件
	 * @param path 下载地址
	 * @param savePath 保存路径
	 * @return 是否下载成功
	 */
	public static boolean download(String path, String savePath) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(path).openConnection();
			// Both connecting and each read give up after 15 seconds.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			// Any status other than 200 returns false before the target file is touched.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			File file = new File(savePath);
			if (file.getParentFile() != null) {
				// Creates missing parent directories; a bare file name has no parent, so nothing
				// is created.
				file.getParentFile().mkdirs();
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				// Both streams are closed even when copying throws, and the exception then reaches
				// the outer catch.
				out.close();
				in.close();
			}
			return true;
		} catch (Exception e) {
			HHLog.i("HHDownLoadHelper", "download==" + e);
			return false;
		} finally {
			// The connection is released on every path, including the early return.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
