// Stand-in for the ZXing client's CaptureActivity: a device stand-in with no camera that decodes the picture named by the system property zxing.capture.image.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

/**
 * 识别出的文字以 extra "result" 交给 BarCodeResultActivity；没有图片或识别不出时提示后关闭。
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = System.getProperty("zxing.capture.image");
		Bitmap bitmap = TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			Toast.makeText(this, "没有可扫描的图片", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// Decodes one still picture once, whereas the real activity scans camera frames until it
		// finds a code or the user leaves.
		String text = decode(bitmap);
		if (text == null) {
			Toast.makeText(this, "未识别到二维码或条形码", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent();
			intent.setClassName(this, getPackageName() + ".BarCodeResultActivity");
			intent.putExtra("result", text);
			startActivity(intent);
		}
		finish();
	}

	private static String decode(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		try {
			return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(width, height, pixels)))).getText();
		} catch (ReaderException e) {
			return null;
		}
	}
}
