/*
 * Application base class that sets app-wide UI defaults once at startup. onCreate writes the
 * subclass's accent color into the global title bar style. It also passes the subclass's load view
 * map to HHLoadViewManager, so title bars and load views built later use both.
 */
package com.albetia.hhbaseutils.ui;

import android.app.Application;

import com.albetia.hhbaseutils.manager.HHLoadViewManager;
import com.albetia.hhbaseutils.manager.HHUiTopManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHLoadViewInfo;

import java.util.Map;

/**
 * Application基类，提供全局的加载视图信息和标题栏背景色
 */
public abstract class HHApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs before any Activity is created, so every title bar picks up this color when it
		// reads the global style.
		HHUiTopManager.mTopViewInfo.topBackgroundColor = getAppAcentColor();
		// A null map is accepted; load views then fall back to per-page settings or the built-in
		// progress bar and strings.
		HHLoadViewManager.setDefaultLoadViewInfo(getLoadViewInfo());
	}

	/**
	 * 各加载状态下显示的图片和文字，返回null时使用默认的加载视图
	 */
	protected abstract Map<HHLoadState, HHLoadViewInfo> getLoadViewInfo();

	/**
	 * 应用的主色，用作标题栏背景
	 */
	protected abstract int getAppAcentColor();
}
