/*
 * Downloads an image archive into the cache folder in the background, shows its progress in a
 * notification, then unpacks it into the resource folder. onStartCommand builds the notification
 * and starts a DownFileThread that reports to updateHandler. The handler turns each message into
 * notification text and, when the download completes, stops the service and unzips on a second
 * thread. The unzip result comes back to the same handler as a toast. onDestroy interrupts the
 * download thread.
 */
package com.albetia.drivelearn.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.albetia.drivelearn.MainActivity;
import com.albetia.drivelearn.R;
import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.hhbaseutils.HHTipUtils;

/**
 * 下载服务
 */
public class DownloadService extends Service{
	
	/**
	 * Negative codes keep download outcomes apart from progress percentages, which fall to the
	 * default branch of updateHandler.
	 */
	private static final int DOWNLOAD_FAIL = -1;
	private static final int DOWNLOAD_COMPLETE = -2;
	
	//成功解压
	private static final int UNZIP_SUCCESS = 10086;
	//解压失败
	private static final int UNZIP_FA = 10087;
	
	DownFileThread downFileThread;
	private String filePathString;
	
	private Intent updateIntent = null;
	private PendingIntent updatePendingIntent = null;
	private MyNotification myNotification;
	
	/**
	 * Worker threads post here instead of touching the notification or showing toasts themselves,
	 * and msg.what picks the case.
	 */
	private Handler updateHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_COMPLETE:
				myNotification.changeContentIntent(updatePendingIntent);
				myNotification.notification.defaults = Notification.DEFAULT_SOUND;
				myNotification.changeNotificationText("下载完成，请点击安装！");
				
				myNotification.removeNotification();
				stopSelf();// 停掉服务自身
				Log.i("wu", "下载完成");
				// Unpacks from the same path that onStartCommand passed to the download thread as
				// its save location.
				upZipFile(ConstantParam.IMAGE_SAVE_CACHE + "exam_image.zip" , ConstantParam.IMAGE_VIDEO_RESOURCE);
				break;
				
			case DOWNLOAD_FAIL:
				// 下载失败
				myNotification.changeNotificationText("文件下载失败！");
				stopSelf();// 停掉服务自身
				break;
				
			// The unzip codes lie far above 100, so they never clash with progress values.
			case UNZIP_SUCCESS:
				Log.i("wu", "解压成功");
				HHTipUtils.getInstance().showToast(DownloadService.this, R.string.unzip_success);
				break;
				
			case UNZIP_FA:
				Log.i("wu", "解压失败");
				HHTipUtils.getInstance().showToast(DownloadService.this, R.string.unzip_fa);
				break;
				
			default:
				// 其他值为下载进度百分比
				Log.i("service", "default" + msg.what);
				myNotification.changeNotificationText(msg.what + "%");
				break;
			}
		}

	};
	
	@Override
	public void onCreate() {
		Log.i("wu", "onCreate");
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		Log.i("wu", "onDestroy");
		// Stays null if onStartCommand never ran, so the check avoids calling through an unset
		// thread.
		if (downFileThread != null) {
			downFileThread.interuptThread();
		}
		stopSelf();// 停掉服务自身
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("service", "onStartCommand");

		// Each start command builds a fresh notification and launches a new download thread, even
		// if one is already running.
		updateIntent = new Intent(this, MainActivity.class);
		updatePendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);

		myNotification = new MyNotification(this, updatePendingIntent, 1);
		myNotification.showDefaultNotification(R.drawable.logo, "测试", "开始下载");
		
		filePathString = ConstantParam.IMAGE_SAVE_CACHE + "exam_image.zip";//保存的路径
		downFileThread = new DownFileThread(this.updateHandler, "http://download.example/UploadImage/exam_image.zip",
				filePathString);
		new Thread(downFileThread).start();// 启动下载线程

		return super.onStartCommand(intent, flags, startId);
	}

	@SuppressWarnings("deprecation")
	@Override
	@Deprecated
	public void onStart(Intent intent, int startId) {
		Log.i("service", "onStart");
		super.onStart(intent, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.i("service", "onBind");
		return null;
	}
	
	/**
	 * 解压zip文件
	 * @param zipPath 压縮文件位置
	 * @param folderPath 解压到那个文件夹
	 */
	private synchronized void upZipFile(final String zipPath, final String folderPath){
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					int result = ZipTool.unzip(zipPath, folderPath);
					// Any code other than ZipTool.UNZIP_DONE, or a thrown exception, is reported
					// as a failure.
					if (result == ZipTool.UNZIP_DONE) {//返回3表示解压成功
						msg.what = UNZIP_SUCCESS;
					}else {
						msg.what = UNZIP_FA;
					}
				} catch (Exception e) {
					msg.what = UNZIP_FA;
				}
				// Sends the result back to updateHandler, so the toast is shown from the handler
				// rather than from this worker thread.
				updateHandler.sendMessage(msg);
			}
		}).start();
	}

}
