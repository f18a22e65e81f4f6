package com.albetia.hhbaseutils.imp;

/**
 * 顶部标题栏管理者的标记接口
 */
public interface HHTopViewManagerImp {
}
