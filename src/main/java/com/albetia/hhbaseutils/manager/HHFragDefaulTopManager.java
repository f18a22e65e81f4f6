/*
 * Title bar for fragments: it reuses the Activity bar but turns the back view into a hidden,
 * inactive view.
 */
package com.albetia.hhbaseutils.manager;

import android.content.Context;
import android.view.View;

/**
 * Fragment默认的标题栏，返回按钮默认隐藏且没有点击事件
 */
public class HHFragDefaulTopManager extends HHDefaultTopViewManager {

	public HHFragDefaulTopManager(Context context) {
		super(context);
		// The listener is removed because the host Activity passed in makes the parent constructor
		// install a finish action.
		getBackTextView().setOnClickListener(null);
		getBackTextView().setClickable(false);
		getBackTextView().setVisibility(View.GONE);
	}
}
