/*
 * Receives result intents from WeChat through the SDK's handleIntent, which reports a response to
 * onResp. A payment response is mapped by error code to one of three local broadcast actions. The
 * activity finishes on every path, including responses of other types and intents the SDK does not
 * handle.
 */
package com.albetia.drivelearn.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.albetia.drivelearn.constant.ConstantParam;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果页。微信按约定的类名启动本页，支付结果以广播（ConstantParam.PAY_STATE_*）通知
 * WjhPayActivity，然后关闭。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, ConstantParam.WX_APP_ID);
		// handleIntent returns false for an intent it cannot handle; finishing keeps an empty
		// activity from staying on screen.
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the latest delivery when the running instance is
		// reused.
		setIntent(intent);
		if (!api.handleIntent(intent, this)) {
			finish();
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			String action;
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				action = ConstantParam.PAY_STATE_SUCCESS;
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				action = ConstantParam.PAY_STATE_CANCEL;
				break;
			// Every code other than success and user cancel is reported as failure.
			default:
				action = ConstantParam.PAY_STATE_FAILED;
				break;
			}
			// WjhPayActivity 在 LocalBroadcastManager 上注册，别的应用发不进来
			LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action));
		}
		finish();
	}
}
