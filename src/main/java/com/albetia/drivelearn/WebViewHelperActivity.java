/*
 * Shows a help page whose address is fetched from the server using the "helper_id" Intent extra.
 * getHelperPath starts in initOnCreate and runs on a worker thread; it stores detail_url in path
 * when the code is 100 and then posts a GET_HEPTER message. processHandlerMsg moves the page to
 * loading on 100 and to failed otherwise. initValues loads path into an invisible WebView that
 * fades in when onPageFinished fires.
 */
package com.albetia.drivelearn;

import android.annotation.SuppressLint;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.UserDataManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseWebActivity;

/**
 * 显示网页的界面
 * 
 */
public class WebViewHelperActivity extends HHBaseWebActivity {

	/**
	 * Message.what for the help-path request handled in processHandlerMsg.
	 */
	private static final int GET_HEPTER = 0;
	/** 网页 */
	private WebView webView;
	private String path;

	@Override
	public void onPageLoad() {
	}

	@Override
	public boolean initOnCreate() {
		String title = getIntent().getStringExtra("title");
		setPageTitle(title);
		// The fetch starts during creation, before the view exists; path is filled in only when it
		// returns.
		getHelperPath();
		return true;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_webview, null);
		webView = getViewByID(view, R.id.wv_helper);
		return view;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initValues() {
		// Declared final so the anonymous WebViewClient can start it.
		final AlphaAnimation animation = new AlphaAnimation(0, 1);
		animation.setDuration(800);
		animation.setFillAfter(true);
		webView.getSettings().setJavaScriptEnabled(true);
		// path is written by the worker thread and stays null if the request has not finished or
		// did not return 100.
		webView.loadUrl(path);
		webView.setVisibility(View.INVISIBLE);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				changeLoadState(HHLoadState.SUCCESS);
				webView.setVisibility(View.VISIBLE);
				webView.setAnimation(animation);
				animation.start();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 加载新网页在本网页打开
				webView.loadUrl(url);
				// 返回true
				return true;
			}
		});

	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		case GET_HEPTER:
			switch (msg.arg1) {
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			// Success moves the page through SUCCESS into LOADING, and onPageFinished sets SUCCESS
			// once the page has loaded.
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				changeLoadState(HHLoadState.LOADING);
				break;
			default:
				changeLoadState(HHLoadState.FAILED);
				break;
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void initListeners() {
	}

	/**
	 * 请求网络
	 */
	private void getHelperPath() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs off the main thread; the helper id comes straight from the Intent extra.
				String json = UserDataManager.getHelperPath(getIntent().getStringExtra("helper_id"));
				int code = JsonParse.getResponceCode(json);
				// On any code other than 100, path is left unassigned and only the failure state
				// is shown.
				if (code == 100) {
					path = JsonParse.getResult(json, "result", "detail_url");
				}
				Message message = getNewHandlerMessage();
				message.what = GET_HEPTER;
				message.arg1 = code;
				sendHandlerMessage(message);
			}
		}).start();

	}
}
