/*
 * Full-screen splash that shows a local drawable for a set time, then opens MainActivity and
 * closes itself.
 */
package com.albetia.drivelearn;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.albetia.drivelearn.constant.ConstantParam;

import java.io.File;

public class SplashActivity extends BaseSplashActivity {

	@Override
	protected void onCreate(Bundle savedInstanceBundle) {
		
		// Android requires window features before content is set, so these calls come before
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceBundle);
	}
	@Override
	public void initValues() {
		getBaseTopLayout().removeAllViews();
		// Creates the image cache directory, including any parents, before the base class
		// continues its setup.
		File imaFile = new File(ConstantParam.IMAGE_SAVE_CACHE);
		if(!imaFile.exists()){
			imaFile.mkdirs();
		}
		super.initValues();
	}

	@Override
	protected void onSplashImageFinish() {
		Intent intent = new Intent(getPageContext(), MainActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected int getSplashImageID() {
		return R.drawable.start;
	}

	@Override
	protected boolean isUseLocalFile() {
		return true;
	}
	@Override
	protected int getSplashLastTime() {
		// Returns 3000 as the splash duration used by the base class.
		return 3000;
	}

}
