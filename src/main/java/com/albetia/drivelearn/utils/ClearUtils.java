/*
 * Measures and empties a cache directory and shows its size in a TextView. getCacheSize sums file
 * lengths recursively on an AsyncTask, converts bytes to KB and, from 1024 KB upward, to MB, then
 * writes the figure to the label and to the shared size field. clear checks that field when
 * is_show is set, to skip an empty cache. Otherwise it shows a progress dialog, deletes the tree
 * on a plain thread and posts CLEAR to handler, which hides the dialog and either resets the label
 * to zero or shows a success toast. clearTask cancels a size scan still in progress.
 */
package com.albetia.drivelearn.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.albetia.drivelearn.R;
import com.albetia.hhbaseutils.HHTipUtils;

import java.io.File;

/**
 * 
 * 清理缓存
 *
 */
public class ClearUtils {

	/** 当前缓存以KB为单位 **/
	private float size = 0;
	private Dialog dialog;
	private final int CLEAR = 0x000;
	private static ClearUtils clearUtils; 
	public ClearUtils(){
		
	};
	
	public static ClearUtils getInstance(){
		if(clearUtils==null){
			clearUtils=new ClearUtils();
		}
		return clearUtils;
	}
	/**
	 * Bound to the looper of whichever thread constructs the instance; the clear thread posts
	 * CLEAR here so the dialog and view updates run on that thread.
	 */
	private Handler handler=new Handler()
	{
		public void handleMessage(Message msg) {
			HHTipUtils.getInstance().dismissProgressDialog();
			super.handleMessage(msg);
			if(dialog!=null)
			{
				dialog.dismiss();
			}
			switch (msg.what) {
			case CLEAR:
				// msg.obj is the TextView when clear was called with is_show true and the Context
				// otherwise. Casting a Context to TextView throws, and the catch then shows the
				// success toast instead.
				try {
					TextView sizeTextView = (TextView) msg.obj;
					sizeTextView.setText(R.string.size_zero);
					size=0;
				} catch (Exception e) {
					Context context = (Context) msg.obj;
					HHTipUtils.getInstance().showToast(context,R.string.clear_success);
				}
				break;

			default:
				break;
			}
		};
	};

	private AsyncTask<Void, Void, Long> clearTask;
	
	/**
	 * 获取缓存大小
	 * @param path 缓存地址
	 * @param sizeTextView 大小显示控件
	 */
	public void getCacheSize(final String path, final TextView sizeTextView,final Context context) {
		Log.i("cyb", "缓存getCacheSize==");
		clearTask=new AsyncTask<Void, Void, Long>() {

			@Override
			protected Long doInBackground(Void... params) {
				// Long division truncates: 1,536,000 bytes becomes 1500 KB.
				return getSize(path) / 1024;
			}

			@Override
			protected void onPostExecute(Long result) {
				super.onPostExecute(result);
				if(!isCancelled())
				{
				size=result;
				String showSize = null;
				// With 1500 KB, size becomes 1500/1024 ≈ 1.46 and the label reads 1.46 followed by
				// the Mb string. size then holds MB rather than KB, though clear only compares it
				// with zero.
				if (size >= 1024) {
					size = size / 1024;
					showSize = String.format("%.2f", size) +context.getString(R.string.Mb);
				} else {
					showSize = String.format("%.2f", size) +context.getString(R.string.kb);
				}
				Log.i("cyb", "缓存大小 showSize=="+showSize);
				sizeTextView.setText(showSize);
				}
			}

		};
		clearTask.execute();
	}
	/**
	 * 根据情况来取消任务
	 */
	public void clearTask()
	{
		if(clearTask!=null && clearTask.getStatus()!= AsyncTask.Status.FINISHED)
		{
			clearTask.cancel(true);
		}
	}
	

	/**
	 * 清理缓存
	 * 
	 * @param path
	 *            清理缓存地址
	 * @param sizeTextView
	 *            清理后需要显示一个大小
	 * @param context
	 *            上下文
	 * @param is_show
	 *            当size＝＝0的时候是否需要提示
	 */
	public void clear(final String path, final TextView sizeTextView,final Context context,final boolean is_show) {
		// size is non-zero only after a scan has finished; when is_show is false the delete runs
		// whatever size holds.
		if (size == 0 && is_show) 
		{
			HHTipUtils.getInstance().showToast(context,R.string.no_clear);
		}else
		{
			HHTipUtils.getInstance().showProgressDialog(context,R.string.clearing);
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					deleteFile(path);
					sizeTextView.setTag(context);
					Message msg=handler.obtainMessage();
					msg.what=CLEAR;
					if(is_show)
					{
						msg.obj=sizeTextView;	
					}else {
						msg.obj=context;
					}
					handler.sendMessage(msg);
				}
			}).start();
		}

	}

	/**
	 * 获取缓存大小
	 * 
	 * @param path
	 *            缓存大小获取地址
	 * @return
	 */
	private long getSize(String path) {
		File file = new File(path);
		long size = 0;
		if (file.exists()) {
			if (file.isDirectory()) {
				File[] listFiles = file.listFiles();
				for (int i = 0; i < listFiles.length; i++) {
					size = size + getSize(listFiles[i].getAbsolutePath());
				}
				return size;
			} else {
				size = size + file.length();
			}
		}
		return size;
	}

	/**
	 * 删除文件
	 * 
	 * @param filePath
	 *            文件删除的地址
	 */
	private void deleteFile(String filePath) {
		File file = new File(filePath);
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
				return;
			} else if (file.isDirectory()) {
				File[] files = file.listFiles();
				// Children are removed first because File.delete does not remove a directory that
				// still has entries.
				for (File f : files) {
					deleteFile(f.getAbsolutePath());
				}
				file.delete();
			}
		} 
	}
}
