/*
 * Closes right after creation, so any launch of this activity just returns to the previous screen
 * without reading its intent.
 */
package com.albetia.hhbaseutils.ui;

import android.app.Activity;
import android.os.Bundle;

/**
 * 微信回调页(wxapi.WXEntryActivity继承此类)。分享使用系统分享窗口，没有微信的回调需要处理，直接关闭。
 */
public class HHWXEntryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
