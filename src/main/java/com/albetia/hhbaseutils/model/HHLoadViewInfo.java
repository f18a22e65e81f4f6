/*
 * Immutable pair of a drawable resource and a text for one load state. It is read by
 * HHLoadViewManager, where a drawable of 0 or a null text makes it use the built-in fallback.
 */
package com.albetia.hhbaseutils.model;

/**
 * 某个加载状态下加载视图显示的图片和文字
 */
public class HHLoadViewInfo {
	/** 图片资源，0表示不显示图片 */
	private int drawableID;
	/** 提示文字 */
	private String text;

	public HHLoadViewInfo(int drawableID, String text) {
		this.drawableID = drawableID;
		this.text = text;
	}

	public int getDrawableID() {
		return drawableID;
	}

	public String getText() {
		return text;
	}
}
