/*
 * Fragment base class that builds a vertical page of a title bar on top and a content frame below.
 * The view is built once and returned again on later onCreateView calls. initPage then fills the
 * content, and subclasses may replace it, as the data fragment does. A main-thread Handler carries
 * messages from worker threads to processHandlerMsg. It drops them once the fragment is no longer
 * added.
 */
package com.albetia.hhbaseutils.frag;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.albetia.hhbaseutils.manager.HHFragDefaulTopManager;

/**
 * Fragment基类。页面由顶部(标题栏)和内容组成，第一次onCreateView时依次调用
 * initView(内容)、initValues、initListeners，之后重用同一个View。
 * 子线程通过sendHandlerMessage发送的消息在UI线程中交给processHandlerMsg处理。
 */
public abstract class HHBaseFragment extends Fragment {
	/**
	 * Kept across view recreation so the page, its state and its listeners survive being detached
	 * and attached again.
	 */
	private View rootView;
	private LinearLayout topLayout;
	private FrameLayout contentLayout;
	private HHFragDefaulTopManager topViewManager;
	/**
	 * Bound to the main looper, so sendHandlerMessage from any thread runs processHandlerMsg on
	 * the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// 页面已移除时不再处理
			if (isAdded()) {
				processHandlerMsg(msg);
			}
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A View can have only one parent, and adding it to a new container while still attached
		// throws IllegalStateException, so it is removed from its old parent first.
		if (rootView != null) {
			if (rootView.getParent() instanceof ViewGroup) {
				((ViewGroup) rootView.getParent()).removeView(rootView);
			}
			// Returning early means initPage and the init methods run only on the first
			// onCreateView.
			return rootView;
		}
		LinearLayout rootLayout = new LinearLayout(getActivity());
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		topLayout = new LinearLayout(getActivity());
		rootLayout.addView(topLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		contentLayout = new FrameLayout(getActivity());
		// Height 0 with weight 1 makes the content frame fill whatever height the title bar
		// leaves.
		rootLayout.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		rootView = rootLayout;
		// Created with the host Activity, as HHFragDefaulTopManager, which hides the back button.
		topViewManager = new HHFragDefaulTopManager(getActivity());
		topLayout.addView(topViewManager.getTopView(), new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Runs last, so initView and the methods after it can already use the title bar and
		// content layout.
		initPage();
		return rootView;
	}

	/**
	 * 构建页面内容，数据页面改为按加载状态构建
	 */
	void initPage() {
		// Order matters: initValues and initListeners expect the content view to exist.
		setPageContent(initView());
		initValues();
		initListeners();
	}

	/** 把内容View放到内容区域的最底层 */
	void setPageContent(View view) {
		// A null view adds nothing, leaving the content area empty.
		if (view != null) {
			// Index 0 keeps the content below views already in the frame, such as the load view
			// added by the data fragment.
			contentLayout.addView(view, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	FrameLayout getContentLayout() {
		return contentLayout;
	}

	HHFragDefaulTopManager getTopViewManager() {
		return topViewManager;
	}

	public Context getPageContext() {
		return getActivity();
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getViewByID(View parent, int id) {
		return (T) parent.findViewById(id);
	}

	/** 顶部布局，默认放置标题栏 */
	public LinearLayout getBaseTopLayout() {
		return topLayout;
	}

	public Handler getHandler() {
		return handler;
	}

	public Message getNewHandlerMessage() {
		// obtainMessage takes a recycled Message already targeted at this handler.
		return handler.obtainMessage();
	}

	public void sendHandlerMessage(Message msg) {
		handler.sendMessage(msg);
	}
}
