package com.albetia.hhbaseutils.imp;

import java.io.Serializable;

/**
 * 有小图和大图的图片，图片浏览页通过Intent接收其列表，所以需要可序列化
 */
public interface HHSmallBigImageImp extends Serializable {
	/** 小图(默认图)地址 */
	String getDefaultImage();

	/** 大图地址 */
	String getBigImage();
}
