/*
 * Sends blocking HTTP POST requests and returns the response body as a UTF-8 string. The two
 * public methods build a request body, one URL-encoded and one multipart. They hand it to post,
 * which opens the connection, writes the bytes and reads the reply with copy. Any exception is
 * caught in the public methods, logged, and turned into a null result, as is any non-200 reply.
 * Calls block, so they must run off the UI thread.
 */
package com.albetia.hhbaseutils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 同步的网络请求工具类，需在子线程中调用
 */
public class HHWebDataUtils {
	private static final String TAG = "HHWebDataUtils";
	/**
	 * Milliseconds, used for both the connect timeout and the read timeout.
	 */
	private static final int TIME_OUT = 15000;

	/**
	 * 以表单的形式提交POST请求
	 * @param path 请求地址
	 * @param params 参数
	 * @return 服务器返回的内容，失败时返回null
	 */
	public static String sendPostRequest_B(String path, Map<String, String> params) {
		try {
			StringBuilder builder = new StringBuilder();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// '&' goes before every pair except the first, so {a=1, b=2} becomes
					// "a=1&b=2"; pair order follows the map's iteration order.
					if (builder.length() > 0) {
						builder.append('&');
					}
					// URLEncoder turns a space into '+', so the value "1 2" is sent as "1+2"; a
					// null value is sent as an empty string ("a=").
					builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
				}
			}
			return post(path, "application/x-www-form-urlencoded; charset=UTF-8",
					builder.toString().getBytes("UTF-8"));
		} catch (Exception e) {
			HHLog.i(TAG, "sendPostRequest_B==" + e);
			return null;
		}
	}

	/**
	 * 以multipart/form-data的形式提交参数和文件
	 * @param path 请求地址
	 * @param params 参数
	 * @param files 表单字段名和本地文件路径
	 * @return 服务器返回的内容，失败时返回null
	 */
	public static String sendPostRequest_B_D(String path, Map<String, String> params, Map<String, String> files) {
		try {
			// The timestamp suffix makes the boundary unlikely to appear inside a field value or
			// file.
			String boundary = "----HHFormBoundary" + System.currentTimeMillis();
			// The whole body, including file contents, is built in memory first, because post
			// needs its exact length for fixed-length streaming.
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// Each text field becomes "--boundary", a Content-Disposition line naming the
					// field, a blank line, the value and CRLF; a null value is sent as empty.
					String part = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
							+ "\"\r\n\r\n" + (entry.getValue() == null ? "" : entry.getValue()) + "\r\n";
					body.write(part.getBytes("UTF-8"));
				}
			}
			if (files != null) {
				for (Map.Entry<String, String> entry : files.entrySet()) {
					// The map value is a local path, and only its last name segment is sent as the
					// filename; a missing file throws, so the method returns null.
					File file = new File(entry.getValue());
					String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
							+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n";
					body.write(head.getBytes("UTF-8"));
					InputStream in = new FileInputStream(file);
					try {
						copy(in, body);
					} finally {
						in.close();
					}
					// CRLF ends the file bytes before the next boundary line.
					body.write("\r\n".getBytes("UTF-8"));
				}
			}
			// The closing boundary has a trailing "--", marking the end of all parts.
			body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			return post(path, "multipart/form-data; boundary=" + boundary, body.toByteArray());
		} catch (Exception e) {
			HHLog.i(TAG, "sendPostRequest_B_D==" + e);
			return null;
		}
	}

	/**
	 * Does the network work for both public methods: returns the body of a 200 response or null
	 * for any other status, and lets I/O errors propagate to the caller. The connection is
	 * disconnected on every path by the finally block.
	 */
	private static String post(String path, String contentType, byte[] data) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		try {
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", contentType);
			// Declaring the length up front lets the body stream without the connection buffering
			// it again; data.length must match exactly what is written below.
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			// Only status 200 counts as success; other 2xx codes such as 201 also give null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			try {
				copy(in, result);
			} finally {
				in.close();
			}
			return result.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Moves bytes 8 KB at a time until read returns -1 at end of stream; it closes neither stream,
	 * so callers close them.
	 */
	private static void copy(InputStream in, OutputStream out) throws Exception {
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}
}
