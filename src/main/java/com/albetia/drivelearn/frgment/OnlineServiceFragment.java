/*
 * Shows a customer-service web page whose address is fetched from the server when the fragment is
 * created. getHelperPath runs on a new thread, stores detail_url in path when the code is 100, and
 * reports the code to processHandlerMsg, which sets the failed or loading state. The WebView stays
 * invisible until a page finishes loading and then fades in over 800 ms. Links open inside the
 * same view, and goBackPage lets the caller step back through its history.
 */
package com.albetia.drivelearn.frgment;

import android.annotation.SuppressLint;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.albetia.drivelearn.R;
import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.UserDataManager;
import com.albetia.hhbaseutils.frag.HHBaseDataFragment;
import com.albetia.hhbaseutils.manager.HHFragDefaulTopManager;
import com.albetia.hhbaseutils.model.HHLoadState;

/**
 * 在线客服fragment
 * 
 */
public class OnlineServiceFragment extends HHBaseDataFragment {
	private String path;
	private WebView webView;
	/**
	 * Message.what for the help-path request.
	 */
	private static final int GET_HEPTER = 0;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.customer);
		HHFragDefaulTopManager topManager = (HHFragDefaulTopManager) getAvalibleTopManager();
		topManager.getBackTextView().setVisibility(View.GONE);
		// path is set later, on the worker thread, and only when the server answers with code 100.
		getHelperPath();
		return true;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_webview, null);
		webView = (WebView) getViewByID(view, R.id.wv_helper);
		return view;
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void initValues() {
		webView.setBackgroundResource(0);
		// The fade runs from alpha 0 to 1 over 800 ms, and setFillAfter keeps the view fully
		// opaque once it ends.
		final AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(800);
		animation.setFillAfter(true);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.loadUrl(path);
		// The view stays hidden until onPageFinished makes it visible and starts the fade.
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

			// 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				webView.loadUrl(url);
				return true;
			}
		});
	}

	@Override
	public void initListeners() {
	}

	// 获取帮助路径
	private void getHelperPath() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = UserDataManager.getHelperPath("7");
				int responceCode = JsonParse.getResponceCode(result);
				// On any other code, path keeps its previous value.
				if (responceCode == 100) { // 获取成功
					path = JsonParse.getResult(result, "result", "detail_url");
				}
				Message msg = new Message();
				msg.what = GET_HEPTER;
				msg.arg1 = responceCode;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	// 返回上一级界面
	public boolean goBackPage() {
		// Returns true only when the WebView existed and had a page to go back to; it returns
		// false when the view is null or on its first page.
		boolean wentBack = false;
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			wentBack = true;
		}
		return wentBack;
	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		case GET_HEPTER:
			switch (msg.arg1) {
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				// Setting SUCCESS and then LOADING leaves the page showing the loading state until
				// onPageFinished sets SUCCESS again.
				changeLoadState(HHLoadState.SUCCESS);
				changeLoadState(HHLoadState.LOADING);
				break;
			default:
				changeLoadState(HHLoadState.FAILED);
				break;
			}
			break;
		}
	}

	/**
	 * Empty, because loading here is driven by getHelperPath and the WebView rather than by the
	 * base reload hook.
	 */
	@Override
	public void onPageLoad() {

	}

}
