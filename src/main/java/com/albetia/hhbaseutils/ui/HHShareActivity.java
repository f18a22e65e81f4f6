/*
 * Adds system sharing. showShareWindow builds a plain-text ACTION_SEND intent, wraps it in a
 * chooser and starts it for result. onActivityResult reports REQUEST_SHARE results to
 * onShareFinishListener as state 1 for RESULT_OK and 0 otherwise. The image-selection callback and
 * handler messages are empty so subclasses only override what they need.
 */
package com.albetia.hhbaseutils.ui;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.albetia.hhbaseutils.model.HHShareModel;

import java.util.ArrayList;

/**
 * 可以分享的Activity基类：showShareWindow打开系统的分享窗口，分享窗口关闭后回调onShareFinishListener
 */
public abstract class HHShareActivity extends HHBaseImageActivity {
	/** 分享的requestCode */
	private static final int REQUEST_SHARE = 1003;

	/**
	 * 显示分享窗口，分享标题、描述和链接
	 */
	public void showShareWindow(HHShareModel model) {
		StringBuilder text = new StringBuilder();
		if (!TextUtils.isEmpty(model.getDescription())) {
			// Description and link are joined by a space; trim drops the trailing space when there
			// is no link, so "Hi " becomes "Hi".
			text.append(model.getDescription()).append(' ');
		}
		if (!TextUtils.isEmpty(model.getLinkUrl())) {
			text.append(model.getLinkUrl());
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, model.getTitle());
		intent.putExtra(Intent.EXTRA_TEXT, text.toString().trim());
		startActivityForResult(Intent.createChooser(intent, model.getTitle()), REQUEST_SHARE);
	}

	/**
	 * 分享窗口关闭
	 * 
	 * @param state 1表示已选择分享方式，0表示取消
	 * @param errorCode 分享窗口返回的resultCode
	 */
	protected void onShareFinishListener(int state, int errorCode) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super runs first so image-pick results are still handled; the request codes differ, so
		// each branch ignores the other's result.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SHARE) {
			onShareFinishListener(resultCode == RESULT_OK ? 1 : 0, resultCode);
		}
	}

	@Override
	protected void onImageSelectFinish(ArrayList<String> localPaths) {
	}

	@Override
	public void processHandlerMsg(Message msg) {
	}
}
