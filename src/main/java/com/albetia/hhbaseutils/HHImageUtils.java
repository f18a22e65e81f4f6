/*
 * Image helper that returns one shared instance per cacheDir key from a static map. loadImage
 * hands the URL to Glide with the same resource as placeholder and error image. compressImageFile
 * decodes in two passes: first only the bounds, then a subsampled bitmap. It then scales down
 * exactly to fit and writes a JPEG.
 */
package com.albetia.hhbaseutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片加载和压缩工具类，每个缓存目录一个实例
 */
public class HHImageUtils {
	private static final Map<String, HHImageUtils> instances = new HashMap<String, HHImageUtils>();

	private HHImageUtils() {
	}

	/**
	 * @param cacheDir 缓存目录
	 */
	public static synchronized HHImageUtils getInstance(String cacheDir) {
		// Synchronized so two threads asking for the same directory get the same instance.
		HHImageUtils utils = instances.get(cacheDir);
		if (utils == null) {
			utils = new HHImageUtils();
			instances.put(cacheDir, utils);
		}
		return utils;
	}

	/**
	 * 加载网络图片，加载中和加载失败时显示默认图片
	 * @param defaultResID 默认图片
	 * @param url 图片地址
	 * @param imageView
	 */
	public void loadImage(int defaultResID, String url, ImageView imageView) {
		Glide.with(imageView.getContext()).load(url).placeholder(defaultResID).error(defaultResID).into(imageView);
	}

	/**
	 * 把图片缩放到maxWidth*maxHeight以内并以JPEG格式保存
	 * @param srcPath 原图路径
	 * @param maxWidth 最大宽度
	 * @param maxHeight 最大高度
	 * @param savePath 保存路径
	 * @param quality 压缩质量(0-100)
	 * @return 是否成功
	 */
	public boolean compressImageFile(String srcPath, int maxWidth, int maxHeight, String savePath, int quality) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This pass only fills outWidth and outHeight and does not allocate pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(srcPath, options);
			// Non-positive sizes mean the file could not be read as an image.
			if (options.outWidth <= 0 || options.outHeight <= 0) {
				return false;
			}
			// The smaller of the two integer ratios, at least 1; 4000x3000 into 1000x1000 gives
			// min(4, 3) = 3, which the decoder may round down to a power of two.
			options.inSampleSize = Math.max(1, Math.min(options.outWidth / maxWidth, options.outHeight / maxHeight));
			options.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
			if (bitmap == null) {
				return false;
			}
			// One factor fits both bounds and keeps the aspect ratio; a 1333x1000 decode into
			// 1000x1000 gives 0.75 and ends up 1000x750.
			float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
			// Images already inside the bounds are never enlarged.
			if (scale < 1) {
				// Math.max keeps each side at least one pixel for very thin images.
				bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
						Math.max(1, (int) (bitmap.getHeight() * scale)), true);
			}
			File parent = new File(savePath).getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			FileOutputStream out = new FileOutputStream(savePath);
			try {
				// The compress result is returned and the stream is closed in either case.
				return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			HHLog.i("HHImageUtils", "compressImageFile==" + e);
			return false;
		}
	}
}
