package com.albetia.drivelearn.imp;

/**
 *  自定义popup window 某一项的点击事件
 */
public interface OnItemClickListenerForPop {

    /**
     * The position is the index of the tapped item in the popup.
     */
    void onItemClicked(int position);
}
