/*
 * Wraps a ready view as a snap page; isAtTop returns whatever the last returnTop call stored,
 * false before any call, and isAtBottom always returns false.
 */
package com.albetia.drivelearn.view;

import android.content.Context;
import android.view.View;

import com.albetia.drivelearn.imp.OnScrollTop;

public class ProductContentPage implements SnapPageLayout.SnapPage, OnScrollTop {
	private View rootView = null;
	private boolean top;

	public ProductContentPage(Context context, View view) {
		rootView = view;
	}

	@Override
	public View getRootView() {
		return rootView;
	}

	@Override
	public boolean isAtTop() {
		return top;
	}

	@Override
	public boolean isAtBottom() {
		return false;
	}

	@Override
	public void returnTop(boolean isAtTop) {
		this.top = isAtTop;
	}
}
