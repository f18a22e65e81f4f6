/*
 * Singleton that init installs as the default handler for uncaught exceptions. On a crash it
 * writes a file with the tag, thread name and stack trace under logDir. It then passes the
 * exception to the handler that was installed before it, so the usual crash handling still
 * follows. Nothing is logged before init runs.
 */
package com.albetia.hhbaseutils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 全局异常处理，把未捕获的异常写入日志文件后交给系统默认的处理
 */
public class HHCrashHandler implements Thread.UncaughtExceptionHandler {
	private static HHCrashHandler instance;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private String tag;
	private String logDir;

	private HHCrashHandler() {
	}

	public static synchronized HHCrashHandler getInstance() {
		if (instance == null) {
			instance = new HHCrashHandler();
		}
		return instance;
	}

	/**
	 * @param context
	 * @param tag 写入日志的标识
	 * @param logDir 日志保存的目录
	 */
	public void init(Context context, String tag, String logDir) {
		this.tag = tag;
		this.logDir = logDir;
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// Skipped when already installed, so a second init cannot store this handler as its own
		// predecessor and recurse.
		if (handler != this) {
			defaultHandler = handler;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			File dir = new File(logDir);
			dir.mkdirs();
			// A millisecond timestamp in the name gives each crash its own file.
			PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash_" + System.currentTimeMillis() + ".log")));
			writer.println(tag + " " + thread.getName());
			ex.printStackTrace(writer);
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Forwarded only when a handler existed before init.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
