/*
 * Shows a web page whose title and address come from the "title" and "url" Intent extras. The
 * WebView stays invisible until WebViewClient.onPageFinished marks the load as successful and
 * fades it in over 800 ms. Links are loaded inside the same WebView.
 */
package com.albetia.drivelearn;

import android.annotation.SuppressLint;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;

/**
 * 显示网页的界面
 * 
 */
public class WebViewActivity extends HHBaseDataActivity {

	/** 网页 */
	private WebView webView;
	/** 路径 */
	private String url = "";

	private AlphaAnimation animation;

	@Override
	public void onPageLoad() {
	}

	@Override
	public boolean initOnCreate() {
		String title = getIntent().getStringExtra("title");
		setPageTitle(title);
		url = getIntent().getStringExtra("url");
		// Setting SUCCESS and then LOADING leaves the page in the loading state; onPageFinished
		// later sets SUCCESS again.
		changeLoadState(HHLoadState.SUCCESS);
		changeLoadState(HHLoadState.LOADING);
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
		// 初始化动画
		animation = new AlphaAnimation(0, 1);
		animation.setDuration(800);
		animation.setFillAfter(true);

		// 初始化参数
		webView.loadUrl(url);
		// DOM storage and JavaScript are switched on right after loadUrl is called, so the request
		// and these settings are made in the same call.
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);
		// Kept invisible so that nothing shows before the fade-in in onPageFinished.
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

			// Returning true after loading the link here keeps navigation inside this WebView.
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
	}

	@Override
	public void initListeners() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guards against onDestroy running before initView has assigned webView.
		if (webView != null) {
			webView.destroy();
		}
	}
}
