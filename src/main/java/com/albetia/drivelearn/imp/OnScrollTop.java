/*
 * Single callback whose flag reports whether the view is at the top.
 */
package com.albetia.drivelearn.imp;

/**
 *  滚到顶部的代理
 */
public interface OnScrollTop {

    void returnTop(boolean isTop);
}
