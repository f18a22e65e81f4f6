/*
 * Shows a splash image, then hands control to the subclass after a delay. initView inflates the
 * layout and picks up the image view and root layout. initValues depends on those views: it sets
 * the image and schedules onSplashImageFinish on a java.util.Timer. Subclasses supply the fallback
 * drawable and the finish action, and may override the delay and whether a stored file path is
 * used.
 */
package com.albetia.drivelearn;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.albetia.hhbaseutils.HHConfigUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.ui.HHBaseActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 闪屏界面基类
 * 根据各自的渠道不同，封装的基类
 */
public abstract class BaseSplashActivity extends HHBaseActivity {

	private ImageView mSplashImageView;
	private Timer timer;
	private RelativeLayout mSplashLayout;
	private Animation mAnimation;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.hh_activity_splash, null);
		// 初始化控件
		mSplashImageView = HHViewHelper.getViewByID(view, R.id.hh_img_splash);
		mSplashLayout = HHViewHelper.getViewByID(view, R.id.hh_rl_splash);
		return view;
	}

	@Override
	public void initValues() {
		timer = new Timer();
		setSplashImage();
		// 通过任务调度器，在指定的时间内跳转
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// 回调方法
				onSplashImageFinish();
				timer.cancel();
				timer = null;
			}
		}, getSplashLastTime(), 1000);
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void processHandlerMsg(Message msg) {
	}

	/**
	 * 跳转完成旁边的页面执行初始化操作
	 */
	protected abstract void onSplashImageFinish();

	/**
	 * 闪屏页面
	 */
	protected abstract int getSplashImageID();

	/**
	 * 闪屏的停留时间，默认为1500
	 */
	protected int getSplashLastTime() {
		return 1500;
	}

	/**
	 * 是否使用本地缓存
	 */
	protected boolean isUseLocalFile() {
		return false;
	}

	/**
	 * 获得根布局
	 */
	protected final RelativeLayout getSplashLayout() {
		return mSplashLayout;
	}

	/**
	 * 获取配置参数存储对象，键值对存储
	 */
	private SharedPreferences getSharedPreferences() {
		return getSharedPreferences("preference_file", Context.MODE_PRIVATE);
	}

	/**
	 * 设置闪屏图片
	 */
	private void setSplashImage() {
		if (isUseLocalFile()) {
			// A missing or empty stored path falls back to the subclass's drawable.
			String path = getSharedPreferences().getString("preference_splash_drawable_local_path", "");
			Log.i("cyb", "setSplashImage path==" + path);
			if (TextUtils.isEmpty(path)) {
				HHConfigUtils.setConfigInfo(this, "preference_file", "preference_splash_drawable_local_path", "");
				mSplashImageView.setImageResource(getSplashImageID());
			} else {
				Glide.with(this).load(path).into(mSplashImageView);
			}

		} else {
			// 设置默认的图片
			mSplashImageView.setImageResource(getSplashImageID());
		}

	}

}
