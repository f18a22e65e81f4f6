/*
 * Holds the app's fixed settings (server and share base URLs, page sizes, time formats and payment
 * state keys) and works out the local cache directories once, when the class loads.
 * getBaseCacheDir uses external storage when HHSystemUtils reports an SD card, and the app's
 * private data directory otherwise. Every cache path below is that directory plus a suffix.
 * getFromAssets reads a bundled asset file into a string.
 */
package com.albetia.drivelearn.constant;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import com.albetia.hhbaseutils.HHSystemUtils;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class ConstantParam {
	
	/**默认接口地址*/
	public static final String IP = "http://api.drivelearn.example/";
	/**命名空间*/
	public static final String NAMESPACE = "http://tempuri.org/";
	/** 分享地址 */
	public static final String SHARE_IP = "http://203.0.113.10:8043/Mobile/";
	/**包名*/
	public static final String PACKAGE_NAME = "com.albetia.drivelearn";
	/**文件保存的路径*/
	private static final String CACHR_DIR_NAME = "DriveLearn";
	
	/**默认的请求数据条数*/
	public static final int PAGE_SIZE = 30;
	
	/**列表数据每页默认显示的数据条数*/
	public static final int LIST_PAGE_SIZE = 10;
	
	/**
	 * Static fields are initialised in order, so this call runs at class load. CACHR_DIR_NAME and
	 * PACKAGE_NAME are compile-time constants and can already be used here. The paths are fixed
	 * for the life of the process, so an SD card mounted later does not change them.
	 */
	public static final String APK_NAME = getBaseCacheDir()+"DriveCoach";
	/** 文件基本路径 */
	public static final String BASE_CACHR_DIR = getBaseCacheDir();
	/** apk下载文件保存的缓存路径 */
	public static final String APK_DOWNLOAD_PATH = BASE_CACHR_DIR + "drivelearn.apk";
	
	/** 图片保存  缓存文件夹   压缩的  上传图片 */
	public static final String IMAGE_SAVE_CACHE = getBaseCacheDir()+"saveImage/";
	/** 视频资料/图片 */
	public static final String IMAGE_VIDEO_RESOURCE = IMAGE_SAVE_CACHE + "exam_image/";
	
	/** 客服热线 */
	public static final String CSH = "010-00000000";
	
	/** 微信的 app_id */
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";
	
	/** 客户端类型 */
	public static final String USER_TYPE = "1";
	
	/** 支付成功 */
	public static final String PAY_STATE_SUCCESS = "pay_state_success";
	/** 支付失败 */
	public static final String PAY_STATE_FAILED = "pay_state_failed";
	/** 取消支付 */
	public static final String PAY_STATE_CANCEL = "pay_state_cancel";
	
	/** 默认格式化时间的时间格式 */
	public static final String DEFAULT_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	
	/** 默认格式化时间格式 */
	public static final String DEFAULT_TIME_FORMAT_S = "yyyy-MM-dd";
	
	/** 默认格式化时间格式 */
	public static final String DEFAULT_TIME_FORMAT_C = "yyyy年MM月dd日";
	
	/** H_M */
	public static final String DEFAULT_TIME_H_M = "HH:mm";
	
	/** 默认的html */
	public static final String DEFAULT_HTML = "mobilearticletem.htm";
	
	
	public static final int DEFAULT_ENCODE_TYPE = 2;
	@SuppressLint("SdCardPath")
	private static String getBaseCacheDir() {
		if (HHSystemUtils.isSDExist()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+ CACHR_DIR_NAME + "/";
		} else {
			return "/data/data/" + PACKAGE_NAME + "/" + CACHR_DIR_NAME + "/";
		}
	}
	
	/** 时间间隔 */
	public static final int latterTime = 120;
 

	/**
	 * 作用 ： 获取assets 的文件的文字
	 * @param context
	 * @param path
	 * @return
	 */
	public static String getFromAssets(Context context,String path) {
		// Returned unchanged when opening or reading fails, so callers get an empty string rather
		// than null.
		String res = "";
		try (InputStream in = context.getResources().getAssets().open(path)) {
			// The buffer is sized from available() and filled by one read, and the bytes are then
			// decoded as UTF-8. Try-with-resources closes the stream on every path, including the
			// exception path.
			int lenght = in.available();
			byte[] buffer = new byte[lenght];
			in.read(buffer);
			res = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}


}
