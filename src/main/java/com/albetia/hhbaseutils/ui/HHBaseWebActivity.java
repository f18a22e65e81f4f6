package com.albetia.hhbaseutils.ui;

/**
 * 网页Activity基类，网页的加载由子类完成
 */
public abstract class HHBaseWebActivity extends HHBaseDataActivity {
}
