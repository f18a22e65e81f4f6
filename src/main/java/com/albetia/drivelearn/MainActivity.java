/*
 * Hosts the app's four-tab home screen on HHBaseMainActivity, supplying the tab icons, names,
 * button style, fragments and bottom background. Startup clears the top bar and makes sure the
 * image cache directory exists. It then fetches the next splash image in the background and
 * triggers a version update check. Switching to the second tab requires a login; without one,
 * LoginActivity opens instead. The back key must be pressed twice within three seconds to finish
 * the activity.
 */
package com.albetia.drivelearn;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.WjhDataManager;
import com.albetia.drivelearn.frgment.TopicMainFragment;
import com.albetia.drivelearn.frgment.UserCenterFragment;
import com.albetia.drivelearn.frgment.WjhMainFragment;
import com.albetia.drivelearn.frgment.ZsjCustomerFragment;
import com.albetia.drivelearn.utils.CommonUtils;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.drivelearn.utils.version.VersionUtils;
import com.albetia.hhbaseutils.HHConfigUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseMainActivity;

import java.io.File;

/**
 * app首页<br/>
 */
public class MainActivity extends HHBaseMainActivity {

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.albetia.hhbaseutils.ui.HHBaseMainActivity#initValues()
	 */
	@Override
	public void initValues() {
		super.initValues();
		// init runs before the splash thread starts, so the cache directory exists before the
		// image is written there.
		init();
		getNextSplashImagePath();
		// 去更新
		VersionUtils.getInstence().updateNewVersion(getPageContext(), false);
	}

	/**
	 * 初始化变量
	 */
	private void init() {
		getBaseTopLayout().removeAllViews();
		// 创建图片缓存目录
		File imaFile = new File(ConstantParam.IMAGE_SAVE_CACHE);
		if (!imaFile.exists()) {
			imaFile.mkdirs();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.albetia.hhbaseutils.ui.HHBaseMainActivity#getDrawableIDs()
	 */
	@Override
	protected int[] getDrawableIDs() {
		// Four selector drawables, one per tab, in the same order as the fragments from
		// getFragment.
		int[] drawableIDS = { R.drawable.selector_rb_main_first,
				R.drawable.selector_rb_main_enter, R.drawable.selector_rb_main_customer, R.drawable.selector_rb_main_my };
		return drawableIDS;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.albetia.hhbaseutils.ui.HHBaseMainActivity#onCreate(android.os.
	 * Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceBundle) {
		super.onCreate(savedInstanceBundle);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.albetia.hhbaseutils.ui.HHBaseMainActivity#getItemNames()
	 */
	@Override
	protected String[] getItemNames() {
		return getResources().getStringArray(R.array.main_bottom_text);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.albetia.hhbaseutils.ui.HHBaseMainActivity#getItemStyle()
	 */
	@Override
	protected RadioButton getItemStyle() {
		// Template for each bottom tab: 5dp vertical padding, text colour from a selector, and
		// text size 12 in scaled pixels.
		RadioButton radioButton = new RadioButton(this);
		int padding = HHDensityUtils.dip2px(this, 5);
		radioButton.setPadding(0, padding, 0, padding);
		radioButton.setTextColor(ContextCompat.getColorStateList(
				getPageContext(), R.color.selector_color_main_bottom_text));
		radioButton.setTextSize(12);
		return radioButton;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.albetia.hhbaseutils.ui.HHBaseMainActivity#getFragment(int)
	 */
	@Override
	protected Fragment getFragment(int position) {
		// Positions 0 to 3 each get a new fragment, and any other position returns null.
		Fragment fragment = null;
		switch (position) {
		// 第一页
		case 0:
			fragment = new WjhMainFragment();
			break;
		// 第二页
		case 1:
			fragment = new TopicMainFragment();
			break;
		// 第三页
		case 2:
			fragment = new ZsjCustomerFragment();
			break;
		// 第四页
		case 3:
			fragment = new UserCenterFragment();
			break;
		}
		return fragment;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.albetia.hhbaseutils.ui.HHBaseMainActivity#onItemChecked(int)
	 */
	@Override
	protected boolean onItemChecked(int position) {
		boolean retFlag = true;
		// Only the second tab is gated. Without a login, LoginActivity is started and false is
		// returned without calling the base handler. All other cases defer to super.onItemChecked.
		if (position == 1) {
			// 检测是否登录
			if (!UserInfoUtils.isLogin(getPageContext())) {
				Intent intent = new Intent();
				intent.setClass(getPageContext(), LoginActivity.class);
				startActivity(intent);
				retFlag = false;
			} else {
				retFlag = super.onItemChecked(position);
			}
		} else {
			retFlag = super.onItemChecked(position);
		}
		return retFlag;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.albetia.hhbaseutils.ui.HHBaseMainActivity#
	 * getMainBottomBackgroundDrawable()
	 */
	@Override
	protected Drawable getMainBottomBackgroundDrawable() {
		return getResources().getDrawable(R.color.white);
	}

	/**
	 * Time of the last back press that showed the exit toast; it is 0 until the first press.
	 */
	private long exitTime;

	protected void dialog() {
		long nowTime = System.currentTimeMillis();
		// For example, a press at 10000 ms shows the toast and stores 10000. A second press at
		// 12000 ms differs by 2000, which is not over 3000, so the activity finishes; a press at
		// 14000 ms would show the toast again.
		if (nowTime - exitTime > 3000) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					R.string.eixt_soft);
			exitTime = nowTime;
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first down event of a back press is consumed here; repeats and other keys go to
		// the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			dialog();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Public entry for selecting a tab by index through checkItem.
	 */
	public void chooseFragment(int posi) {
		checkItem(posi);
	}

	/**
	 * Left empty because the splash thread posts no messages.
	 */
	@Override
	public void processHandlerMsg(Message msg) {

	}

	/**
	 * 获取下一张要展示的splash图片
	 */
	private void getNextSplashImagePath() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = WjhDataManager.getNextSplashImage();
				int responceCode = JsonParse.getResponceCode(result);
				// Any code other than 100 leaves the stored splash path unchanged.
				if (responceCode == 100) {
					// 获取到图片链接
					String sourceImg = JsonParse.getResult(result, "result", "source_img");
					// A fixed file name, so each download replaces the previous splash image. The
					// path is then stored as the local splash image path, once the download has
					// succeeded.
					String savePath = ConstantParam.IMAGE_SAVE_CACHE + "load_img.jpg";
					if (CommonUtils.writeNetImageToLocal(sourceImg, savePath)) {
						HHConfigUtils.setConfigInfo(MainActivity.this, "preference_file",
								"preference_splash_drawable_local_path", savePath);
					}
				}
			}
		}).start();
	}

}
