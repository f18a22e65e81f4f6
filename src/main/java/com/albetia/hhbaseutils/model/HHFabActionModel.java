/*
 * Immutable value for one action button: its text and an image resource, set only in the
 * constructor.
 */
package com.albetia.hhbaseutils.model;

/**
 * 图片浏览页底部的一个操作按钮
 */
public class HHFabActionModel {
	/** 按钮文字 */
	private String actionText;
	/** 按钮图片，0表示没有图片 */
	private int actionImage;

	public HHFabActionModel(String actionText, int actionImage) {
		this.actionText = actionText;
		this.actionImage = actionImage;
	}

	public String getActionText() {
		return actionText;
	}

	public int getActionImage() {
		return actionImage;
	}
}
