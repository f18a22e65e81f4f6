/*
 * Activity base class that builds a vertical page of title bar, content frame and bottom bar, then
 * fills the content in onCreate. initPage calls initView, initValues and initListeners in order,
 * once per Activity instance. A main-thread Handler moves messages from worker threads to
 * processHandlerMsg. HHUiTopManager wraps the default title bar manager so pages can reach it
 * through getTopManager.
 */
package com.albetia.hhbaseutils.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.manager.HHUiTopManager;

/**
 * Activity基类。页面由顶部(标题栏)、内容、底部三部分组成，onCreate中依次调用
 * initView(内容)、initValues、initListeners。子线程通过sendHandlerMessage发送的消息在
 * UI线程中交给processHandlerMsg处理。
 */
public abstract class HHBaseActivity extends FragmentActivity {
	private LinearLayout topLayout;
	private FrameLayout contentLayout;
	private LinearLayout bottomLayout;
	private HHDefaultTopViewManager topViewManager;
	private HHUiTopManager topManager;
	/**
	 * Bound to the main looper, so processHandlerMsg always runs on the UI thread, whichever
	 * thread sent the message.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			processHandlerMsg(msg);
		}
	};

	/** 初始化一个View对象，不要在此方法中做数据的填充，可以返回null */
	public abstract View initView();

	/** 填充值 */
	public abstract void initValues();

	/** 设置事件监听 */
	public abstract void initListeners();

	/** 处理Handler消息，运行在UI线程 */
	public abstract void processHandlerMsg(Message msg);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout rootLayout = new LinearLayout(this);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		topLayout = new LinearLayout(this);
		rootLayout.addView(topLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		contentLayout = new FrameLayout(this);
		// Height 0 with weight 1 lets the content take all height left between the top and bottom
		// bars.
		rootLayout.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		bottomLayout = new LinearLayout(this);
		rootLayout.addView(bottomLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Set before the title bar is added; the views already belong to this layout, so later
		// additions still appear.
		setContentView(rootLayout);
		// Reads the global title style now, so HHApplication must set it before this Activity
		// starts.
		topViewManager = new HHDefaultTopViewManager(this);
		topManager = new HHUiTopManager(topViewManager);
		topLayout.addView(topViewManager.getTopView(), new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Called after the bars exist, so initView and the methods after it can use the title bar
		// and the top and bottom layouts.
		initPage();
	}

	/**
	 * 构建页面内容，数据页面改为按加载状态构建
	 */
	void initPage() {
		setPageContent(initView());
		initValues();
		initListeners();
	}

	/** 把内容View放到内容区域的最底层 */
	void setPageContent(View view) {
		if (view != null) {
			// Index 0 keeps the content below overlays already in the frame, such as a load view.
			contentLayout.addView(view, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	FrameLayout getContentLayout() {
		return contentLayout;
	}

	public Context getPageContext() {
		return this;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getViewByID(View parent, int id) {
		return (T) parent.findViewById(id);
	}

	public void setPageTitle(int resID) {
		// Goes through the default manager directly, so the title is set even if getTopManager's
		// manager is used for something else.
		topViewManager.getTitleTextView().setText(resID);
	}

	public void setPageTitle(String title) {
		topViewManager.getTitleTextView().setText(title);
	}

	/** 顶部布局，默认放置标题栏 */
	public LinearLayout getBaseTopLayout() {
		return topLayout;
	}

	/** 底部布局，默认为空 */
	public LinearLayout getBaseBottomLayout() {
		return bottomLayout;
	}

	public HHUiTopManager getTopManager() {
		return topManager;
	}

	public Handler getHandler() {
		return handler;
	}

	public Message getNewHandlerMessage() {
		return handler.obtainMessage();
	}

	public void sendHandlerMessage(Message msg) {
		handler.sendMessage(msg);
	}

	public void sendHandlerMessage(int what) {
		// Sends an empty message with only what set, for signals that need no data.
		handler.sendEmptyMessage(what);
	}
}
