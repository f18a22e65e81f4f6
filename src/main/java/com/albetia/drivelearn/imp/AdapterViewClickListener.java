/*
 * Callback for clicks on a view inside a list row, given the row position.
 */
package com.albetia.drivelearn.imp;

import android.view.View;

/**
 *  条目下面的控件的单击事件处理接口
 */
public interface AdapterViewClickListener {

    void adapterViewClick(int position, View view);
}
