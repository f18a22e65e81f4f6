package com.albetia.hhbaseutils.view.swipe;

import android.content.Context;

/**
 * 侧滑菜单中的一项
 */
public class SwipeMenuItem {
	private Context context;
	private int background;
	private int width;
	private String title;
	private int titleSize = 14;
	private int titleColor = 0xFFFFFFFF;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	/** 背景，颜色或图片资源 */
	public void setBackground(int background) {
		this.background = background;
	}

	public int getBackground() {
		return background;
	}

	/** 宽度，单位px */
	public void setWidth(int width) {
		this.width = width;
	}

	public int getWidth() {
		return width;
	}

	public void setTitle(int resID) {
		this.title = context.getString(resID);
	}

	public String getTitle() {
		return title;
	}

	/** 文字大小，单位sp */
	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public int getTitleSize() {
		return titleSize;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public int getTitleColor() {
		return titleColor;
	}
}
