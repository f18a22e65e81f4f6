/*
 * Mutable holder for share content: title, description, a thumbnail bitmap and a link. Every field
 * is null until its setter is called.
 */
package com.albetia.hhbaseutils.model;

import android.graphics.Bitmap;

/**
 * 分享内容
 */
public class HHShareModel {
	private String title;
	private String description;
	private Bitmap thumpBitmap;
	private String linkUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setThumpBitmap(Bitmap thumpBitmap) {
		this.thumpBitmap = thumpBitmap;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
}
