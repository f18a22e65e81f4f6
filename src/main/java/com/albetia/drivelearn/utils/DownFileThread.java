/*
 * Runnable that streams an HTTP resource into a file and reports through the given Handler.
 * Progress goes out as percentages 0 to 99 in the message what code, followed by -2 on completion
 * or -1 on failure. It is meant to run on a background thread. interuptThread may be called from
 * another thread, and the volatile flag both stops the read loop and silences every later message,
 * including the final one.
 */
package com.albetia.drivelearn.utils;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件。通过 handler 发送进度：what 为下载的百分比，-1 下载失败，-2 下载完成
 */
public class DownFileThread implements Runnable {

	private static final int DOWNLOAD_FAIL = -1;
	private static final int DOWNLOAD_COMPLETE = -2;

	private final Handler handler;
	private final String url;
	private final String savePath;
	/** 被中断后不再下载，也不再发送消息 */
	private volatile boolean interrupted = false;

	public DownFileThread(Handler handler, String url, String savePath) {
		this.handler = handler;
		this.url = url;
		this.savePath = savePath;
	}

	@Override
	public void run() {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			// Any status other than 200 fails before a file is created.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				sendMessage(DOWNLOAD_FAIL);
				return;
			}
			int total = connection.getContentLength();
			File file = new File(savePath);
			file.getParentFile().mkdirs();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int len;
				long done = 0;
				int lastPercent = -1;
				while (!interrupted && (len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					done += len;
					// With a known length, e.g. total 200000, the first 8192 bytes give percent 4.
					// An unknown length (getContentLength returns -1) leaves percent at 0, so only
					// a single 0 is sent.
					int percent = total > 0 ? (int) (done * 100 / total) : 0;
					// Sends only when the value changes, and never sends 100, so progress is never
					// confused with completion; completion is signalled only by -2.
					if (percent != lastPercent && percent < 100) {
						lastPercent = percent;
						sendMessage(percent);
					}
				}
			} finally {
				// Both streams close before the completion message, so the file is fully written
				// by the time the Handler receives -2.
				out.close();
				in.close();
			}
			sendMessage(DOWNLOAD_COMPLETE);
		} catch (Exception e) {
			e.printStackTrace();
			sendMessage(DOWNLOAD_FAIL);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private void sendMessage(int what) {
		if (!interrupted) {
			handler.sendEmptyMessage(what);
		}
	}

	/**
	 * 中断下载
	 */
	public void interuptThread() {
		interrupted = true;
	}
}
