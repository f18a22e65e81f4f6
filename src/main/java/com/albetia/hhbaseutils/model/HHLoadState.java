package com.albetia.hhbaseutils.model;

/**
 * 页面加载状态
 */
public enum HHLoadState {
	/** 加载中 */
	LOADING,
	/** 加载成功，显示内容 */
	SUCCESS,
	/** 加载失败 */
	FAILED,
	/** 没有数据 */
	NODATA
}
