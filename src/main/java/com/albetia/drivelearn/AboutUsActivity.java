/*
 * Shows the About Us page: the HHShareActivity base class hooks build the layout, fill in the
 * version label and make this activity the click listener for five entries. Each click either
 * opens the store listing for this package, starts a version check through VersionUtils, opens
 * WebViewHelperActivity with a helper id and title, or builds an HHShareModel and hands it to the
 * base class's share window. A handler message with what == SHARE only sets the load state to
 * SUCCESS.
 */
package com.albetia.drivelearn;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.utils.version.VersionUtils;
import com.albetia.hhbaseutils.HHAppUtils;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHShareModel;
import com.albetia.hhbaseutils.ui.HHShareActivity;

import java.util.ArrayList;

/**
 * 功能：关于我们
 * 
 */
public class AboutUsActivity extends HHShareActivity implements View.OnClickListener {
	private TextView versionTextView, goTextView, updateTextView, aboutTextView, shareTextView, helpTextView;
	/**
	 * 分享
	 */
	private static final int SHARE = 13;

	@Override
	public boolean initOnCreate() {// 此方法用来实现持有工具类实例，注册监听等操作
		setPageTitle(R.string.about_us);
		return false;
	}

	@Override
	public void onPageLoad() {// 此方法用来实现页面初始化时的请求数据等操作
		// Nothing is fetched for this page, so the load state goes straight to SUCCESS.
		changeLoadState(HHLoadState.SUCCESS);
	}

	@Override
	public View initView() {// 此方法用来初始化一个View对象，不要在此方法中做数据的填充
		View view = View.inflate(getPageContext(), R.layout.activity_about_us, null);
		versionTextView = getViewByID(view, R.id.tv_version_num);
		goTextView = getViewByID(view, R.id.tv_go_commit);
		updateTextView = getViewByID(view, R.id.tv_version_update);
		aboutTextView = getViewByID(view, R.id.tv_about_us);
		shareTextView = getViewByID(view, R.id.tv_shape_app);
		helpTextView = getViewByID(view, R.id.tv_about_us_help);
		return view;
	}

	@Override
	public void initValues() {// 此方法用来填充值，一般由网络请求后，请求数据填充数据使用
		// The label joins the app name and the installed version name with one space, e.g. "<app
		// name> 2.1".
		versionTextView.setText(getString(R.string.app_name) + " " + HHAppUtils.getVerName(getPageContext()));
	}

	@Override
	public void initListeners() {// 此方法用来设置事件监听

		// All five entries share onClick, which picks its action from the clicked view's id.
		helpTextView.setOnClickListener(this);
		goTextView.setOnClickListener(this);
		updateTextView.setOnClickListener(this);
		aboutTextView.setOnClickListener(this);
		shareTextView.setOnClickListener(this);

	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		switch (msg.what) {
		case SHARE:
			changeLoadState(HHLoadState.SUCCESS);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// A blank intent is made up front for the two web-page branches; the store branch replaces
		// it with its own ACTION_VIEW intent.
		Intent intent = new Intent();
		switch (v.getId()) {
		// 去评论
		case R.id.tv_go_commit:
			// The market: URI is built from this app's own package name, so the store opens this
			// app's listing.
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);

			break;
		// 版本升级
		case R.id.tv_version_update:
			versionUpdate();

			break;
		// 关于我们
		case R.id.tv_about_us:
			intent.setClass(getPageContext(), WebViewHelperActivity.class);
			// The about and help branches differ only in the helper_id string ("1" here, "5" for
			// help) and the title extra.
			intent.putExtra("helper_id", "1");
			intent.putExtra("title", getString(R.string.about_us));
			startActivity(intent);

			break;
		// 帮助
		case R.id.tv_about_us_help:
			intent.setClass(getPageContext(), WebViewHelperActivity.class);
			intent.putExtra("helper_id", "5");
			intent.putExtra("title", getString(R.string.help));
			startActivity(intent);

			break;

		// 分享

		case R.id.tv_shape_app:
			HHShareModel model = new HHShareModel();
			model.setTitle(getString(R.string.app_name));
			model.setDescription(getString(R.string.app_name));
			// decodeResource returns null when the drawable cannot be decoded; the thumbnail is
			// set only on success, so the share goes out without one otherwise.
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
			if (bitmap != null) {
				model.setThumpBitmap(bitmap);
			}
			model.setLinkUrl("http://api.app.example/download.html");
			showShareWindow(model);
			break;

		default:
			break;
		}
	}

	

	/**
	 * Starts a background thread that reads a response code from a JSON string and puts it in arg1
	 * of a handler message tagged SHARE.
	 */
	private void getSharePath() {
		HHLog.i("mtj", "进入");
		new Thread(new Runnable() {
			public void run() {
				String json = "";
				int code = JsonParse.getResponceCode(json);
				Message msg = getNewHandlerMessage();
				msg.what = SHARE;
				msg.arg1 = code;
			}
		}).start();

	
	
		
	}

	/**
	 * The progress dialog is held by the HHTipUtils singleton, so it is dismissed there once
	 * sharing finishes.
	 */
	protected void onShareFinishListener(int shareMedia, int sharePlatform) {
		HHTipUtils.getInstance().dismissProgressDialog();
	}

	/**
	 * Selected image paths are not used on this page.
	 */
	protected void onImageSelectFinish(ArrayList<String> resultImagePathList) {

	}

	/**
	 * 版本升级
	 */

	public void versionUpdate() {
		// The version check goes through the shared VersionUtils instance with this page's
		// context.
		VersionUtils.getInstence().updateNewVersion(getPageContext(), true);
	}
}
