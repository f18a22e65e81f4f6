/*
 * Copies an input stream into a file and closes both ends.
 */
package com.albetia.hhbaseutils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流操作工具类
 */
public class HHStreamUtils {

	/**
	 * 把输入流写入文件，写完后关闭输入流
	 * @param inputStream
	 * @param path 文件路径
	 */
	public static void writeStreamToFile(InputStream inputStream, String path) throws IOException {
		// Creates or truncates the file; its directory must already exist.
		OutputStream out = new FileOutputStream(path);
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = inputStream.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			// Both streams are closed even when a read or write throws, and the exception still
			// propagates to the caller.
			out.close();
			inputStream.close();
		}
	}
}
