/*
 * Lets a data activity pick images through the system content picker and get back local file
 * paths. getImage stores the limit and starts the picker. onActivityResult collects the returned
 * URIs, caps them at maxCount, and turns each into a path with getLocalPath. It calls
 * onImageSelectFinish only when at least one path was produced, so an all-failed selection is
 * silently dropped.
 */
package com.albetia.hhbaseutils.ui;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 可以选择图片的数据Activity基类：getImage打开系统的图片选择，选择完成后以本地路径回调onImageSelectFinish
 */
public abstract class HHBaseImageActivity extends HHBaseDataActivity {
	/** 选择图片的requestCode */
	private static final int REQUEST_PICK_IMAGE = 1001;
	/**
	 * Last limit passed to getImage; read later in onActivityResult to trim a multiple selection.
	 */
	private int maxCount = 1;

	/**
	 * 图片选择完成
	 * 
	 * @param localPaths 所选图片的本地路径
	 */
	protected abstract void onImageSelectFinish(ArrayList<String> localPaths);

	/**
	 * 选择图片
	 * 
	 * @param maxCount 最多选择的张数
	 */
	public void getImage(int maxCount) {
		this.maxCount = maxCount;
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		// Multiple selection is only requested when maxCount > 1.
		intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
		startActivityForResult(intent, REQUEST_PICK_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null) {
			return;
		}
		ArrayList<Uri> uris = new ArrayList<Uri>();
		ClipData clipData = data.getClipData();
		// Multi-select results arrive as ClipData, single results in getData, so both are checked.
		// With maxCount 3 and 5 picked items, only the first 3 are kept.
		if (clipData != null) {
			for (int i = 0; i < clipData.getItemCount() && uris.size() < maxCount; i++) {
				uris.add(clipData.getItemAt(i).getUri());
			}
		} else if (data.getData() != null) {
			uris.add(data.getData());
		}
		ArrayList<String> paths = new ArrayList<String>();
		for (Uri uri : uris) {
			String path = getLocalPath(uri);
			if (path != null) {
				paths.add(path);
			}
		}
		if (paths.size() > 0) {
			onImageSelectFinish(paths);
		}
	}

	/**
	 * 获取图片的本地路径，content类型的图片复制到缓存目录
	 */
	private String getLocalPath(Uri uri) {
		// file URIs already point at a local file and are returned as they are; anything else is
		// copied into the app cache.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		File dir = getExternalCacheDir() == null ? getCacheDir() : getExternalCacheDir();
		// Timestamp plus URI hash keeps copies of separate picks from overwriting each other; the
		// .jpg extension is fixed whatever the real image type is.
		File file = new File(dir, System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()) + ".jpg");
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			// A failed copy only drops this URI; the other picks are still returned.
			return null;
		}
	}
}
