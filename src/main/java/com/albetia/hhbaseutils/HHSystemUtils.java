/*
 * Helpers for platform checks and the system image crop screen. isSDExist and isIntentAvailable
 * answer yes or no from the environment and the package manager. cropImage builds a crop Intent
 * whose result file is written to a given path, and reports back through onActivityResult with
 * REQUEST_CODE_CROP.
 */
package com.albetia.hhbaseutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 系统相关的工具类
 */
public class HHSystemUtils {
	/** 裁剪图片的请求码 */
	public static final int REQUEST_CODE_CROP = 1002;

	/**
	 * SD卡是否可用
	 */
	public static boolean isSDExist() {
		// Any state other than MEDIA_MOUNTED gives false, including storage mounted read-only
		// (MEDIA_MOUNTED_READ_ONLY).
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 是否有可以处理该Intent的Activity
	 */
	public static boolean isIntentAvailable(Context context, Intent intent) {
		// MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, the same set
		// startActivity can resolve, so true means launching the Intent should find a handler.
		return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
				.isEmpty();
	}

	/**
	 * 调用系统裁剪图片，结果保存到savePath，在onActivityResult中以请求码1002返回
	 * @param activity
	 * @param uri 原图
	 * @param savePath 裁剪后图片的保存路径
	 * @param aspectX 宽的比例
	 * @param aspectY 高的比例
	 * @param outputSize 输出图片的边长
	 */
	public static void cropImage(Activity activity, Uri uri, String savePath, int aspectX, int aspectY,
			int outputSize) {
		// Callers can pass this Intent to isIntentAvailable first, because the crop action is
		// resolved only if some installed app handles it.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		// outputX and outputY both take outputSize, so the result is a square edge in pixels:
		// outputSize 300 asks for a 300x300 image whatever aspectX and aspectY are.
		intent.putExtra("outputX", outputSize);
		intent.putExtra("outputY", outputSize);
		intent.putExtra("scale", true);
		// With return-data false the cropped image is not put in the result Intent; it is read
		// from the EXTRA_OUTPUT file below.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(savePath)));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		activity.startActivityForResult(intent, REQUEST_CODE_CROP);
	}
}
