/*
 * Fetches one system message, identified by the Intent extra "system_id" and the current user, and
 * displays it. onPageLoad runs the request on a worker thread, which stores the parsed model and
 * posts the response code. processHandlerMsg turns code 100 into SUCCESS and every other code into
 * FAILED. initValues reads model without a null check, so it must run only after the fetch has
 * filled the model.
 */
package com.albetia.drivelearn;

import android.annotation.SuppressLint;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.SystemDataManager;
import com.albetia.drivelearn.model.SystemMsgModel;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;

/**
 * 系统消息详情
 */
public class MySystemMsgDetailActivity extends HHBaseDataActivity {
	/**
	 * Prepended to the message HTML so that paragraph text renders in grey.
	 */
	public static final String CSS_STYLE = "<style>" + "p{color:#9F9F9F;}" + "</style>";
	private WebView webview;
	private TextView titleTextView;
	private SystemMsgModel model;

	@Override
	public void onPageLoad() {
		getDetails();
	}

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.title_msg_detail);
		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_system_msg_detail, null);
		webview = (WebView) getViewByID(view, R.id.webview_msg_detail);
		titleTextView = (TextView) getViewByID(view, R.id.tv_system_msg_title);
		return view;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initValues() {
		titleTextView.setText(model.getTitle());
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setTextSize(WebSettings.TextSize.SMALLER);
		// The content is loaded as an HTML string with no base URL, with the style block placed in
		// front of it.
		webview.loadDataWithBaseURL(null, CSS_STYLE + model.getContent(), "text/html", "utf-8", null);
	}

	@Override
	public void initListeners() {
	}

	private void getDetails() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String system_id = getIntent().getStringExtra("system_id");
				String user_id = UserInfoUtils.getUserID(getPageContext());
				String result = SystemDataManager.getSystemMsgDetails(system_id, user_id);
				HHLog.i("mtj", "result== " + result);
				// model is assigned before the message is sent, so the handler and initValues see
				// the parsed message once the code arrives.
				model = HHModelUtils.getModel("code", "result", SystemMsgModel.class, result, true);
				int code = JsonParse.getResponceCode(result);
				Message msg = getNewHandlerMessage();
				msg.what = 0;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		case 0:
			switch (msg.arg1) {
			// Only code 100 counts as success; -1 and any other code both mark the page as failed.
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:

				changeLoadState(HHLoadState.SUCCESS);
				break;
			default:
				changeLoadState(HHLoadState.FAILED);
				break;
			}
			break;
		}
	}

}
