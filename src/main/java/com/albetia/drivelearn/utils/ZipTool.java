/*
 * Extracts every entry of a zip file under a target folder, recreating the archive's directories
 * and overwriting any files that already exist.
 */
package com.albetia.drivelearn.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压 zip 文件
 */
public class ZipTool {

	/** 压缩文件不存在 */
	public static final int NO_FILE = 1;
	/** 解压完成 */
	public static final int UNZIP_DONE = 3;

	/**
	 * 把 zipPath 解压到 folderPath（不存在时创建），保留压缩包中的目录结构
	 * 
	 * @return 3 表示解压完成，1 表示压缩文件不存在
	 */
	public static int unzip(String zipPath, String folderPath) throws Exception {
		// A missing archive returns NO_FILE instead of throwing; any I/O error while opening,
		// reading or writing propagates to the caller.
		File zip = new File(zipPath);
		if (!zip.exists()) {
			return NO_FILE;
		}
		File folder = new File(folderPath);
		folder.mkdirs();
		ZipFile zipFile = new ZipFile(zip);
		try {
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			// One buffer is shared by all entries.
			byte[] buffer = new byte[8192];
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				// Entry names are resolved relative to folder, keeping the archive's internal
				// paths.
				File file = new File(folder, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// Parent folders are created even when there is no directory entry for them, since
				// an archive may list a file without, or before, its folder.
				file.getParentFile().mkdirs();
				InputStream in = zipFile.getInputStream(entry);
				OutputStream out = new FileOutputStream(file);
				try {
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					out.close();
					in.close();
				}
			}
		} finally {
			zipFile.close();
		}
		return UNZIP_DONE;
	}
}
