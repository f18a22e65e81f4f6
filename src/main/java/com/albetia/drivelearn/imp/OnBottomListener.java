/*
 * Single no-argument callback; each implementer decides what reaching the bottom triggers.
 */
package com.albetia.drivelearn.imp;

/**
 * 滑动到底部的代理
 */
public interface OnBottomListener {

    void onBottom();
}
