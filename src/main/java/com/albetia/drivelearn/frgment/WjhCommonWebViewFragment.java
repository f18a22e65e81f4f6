/*
 * Shows a single web page whose address comes from the "url" argument, with the base top bar
 * emptied. The WebView stays invisible and the load state stays LOADING until the page finishes;
 * then the view fades in over 800 ms and the state becomes SUCCESS, and links tapped inside the
 * page load in the same WebView.
 */
package com.albetia.drivelearn.frgment;

import android.annotation.SuppressLint;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.albetia.drivelearn.R;
import com.albetia.hhbaseutils.frag.HHBaseDataFragment;
import com.albetia.hhbaseutils.model.HHLoadState;

/**
 * 普通的加载网页
 */
public class WjhCommonWebViewFragment extends HHBaseDataFragment {
    private String url = "";
    private WebView webView;


    @Override
    public boolean initOnCreate() {
        getBaseTopLayout().removeAllViews();
        url = getArguments().getString("url");
        // Setting SUCCESS and then LOADING leaves the page in LOADING; only onPageFinished moves
        // it back to SUCCESS.
        changeLoadState(HHLoadState.SUCCESS);
        changeLoadState(HHLoadState.LOADING);
        return true;
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.view_common_webview, null);
        webView = (WebView) getViewByID(view, R.id.wv_common);
        return view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initValues() {
        final AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(800);
        // Fill-after keeps the view fully opaque once the 0-to-1 fade ends.
        animation.setFillAfter(true);
        webView.loadUrl(url);
        webView.getSettings().setJavaScriptEnabled(true);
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
                // Loading the link here and returning true keeps navigation inside this WebView.
                webView.loadUrl(url);
                return true;
            }


        });
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onPageLoad() {


    }

    @Override
    public void processHandlerMsg(Message msg) {

    }
}
