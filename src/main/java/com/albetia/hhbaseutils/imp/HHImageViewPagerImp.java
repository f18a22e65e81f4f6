package com.albetia.hhbaseutils.imp;

/**
 * ViewPager中显示的图片
 */
public interface HHImageViewPagerImp {
	/** 图片地址 */
	String getDefaultImage();
}
