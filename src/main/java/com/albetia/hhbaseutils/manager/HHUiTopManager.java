/*
 * Holds the global title bar style, read by every title bar created later, and wraps the title bar
 * manager currently in use for a page. HHApplication.onCreate writes the background color into the
 * style, and HHBaseActivity creates one instance around its default manager.
 */
package com.albetia.hhbaseutils.manager;

import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;

/**
 * 页面顶部管理者：持有当前页面可用的标题栏管理者，并保存全局的标题栏样式
 */
public class HHUiTopManager {
	/** 全局标题栏样式，应在Application中设置，之后创建的标题栏都会使用 */
	public static TopViewInfo mTopViewInfo = new TopViewInfo();

	/**
	 * Kept as the marker interface type, so callers cast it to use the concrete manager's views.
	 */
	private HHTopViewManagerImp avalibleManager;

	public HHUiTopManager(HHTopViewManagerImp avalibleManager) {
		this.avalibleManager = avalibleManager;
	}

	/**
	 * 获取当前可用的标题栏管理者，默认是HHDefaultTopViewManager(Activity)或HHFragDefaulTopManager(Fragment)
	 */
	public HHTopViewManagerImp getAvalibleManager() {
		return avalibleManager;
	}

	/**
	 * 标题栏样式
	 */
	public static class TopViewInfo {
		/** 标题文字大小，单位sp */
		public int titleSize = 18;
		/** 标题文字颜色 */
		public int titleTextColor = 0xFF333333;
		/** 返回按钮图片 */
		public int backLeftDrawable = 0;
		/** 底部分割线颜色 */
		public int topLineColor = 0xFFDDDDDD;
		/** 底部分割线高度，单位px */
		public int topLineHeight = 1;
		/** 标题栏背景色，由HHApplication的getAppAcentColor设置 */
		public int topBackgroundColor = 0xFFFFFFFF;
	}
}
