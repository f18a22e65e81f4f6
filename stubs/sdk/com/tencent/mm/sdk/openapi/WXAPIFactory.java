// Stand-in for the old WeChat SDK's WXAPIFactory: makes an IWXAPI of a billing stand-in that answers a pay request unpaid (user cancelled) unless a test says paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * sendReq(PayReq) 以 "&lt;包名&gt;.wxapi.WXPayEntryActivity" 启动应用的支付结果页，响应放在 Intent 的
 * extras 里，handleIntent 再读出并交给 onResp。默认 errCode 为 ERR_USER_CANCEL（未支付）。
 */
public class WXAPIFactory {
	private static final String EXTRA_TYPE = "wxapi_command_type";
	private static final String EXTRA_ERR_CODE = "wxapi_err_code";

	private static volatile boolean answerPaid;

	/** 仅供测试：为 true 时支付请求回答已支付（ERR_OK） */
	public static void setAnswerPaidForTests(boolean paid) {
		answerPaid = paid;
	}

	/**
	 * The app id is ignored here.
	 */
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInApi(context.getApplicationContext());
	}

	private static class StandInApi implements IWXAPI {
		private final Context context;

		StandInApi(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		/** 支持支付的版本 */
		@Override
		public int getWXAppSupportAPI() {
			return 570425345;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!(req instanceof PayReq)) {
				return false;
			}
			Intent intent = new Intent();
			// Starts the app's own result page directly; the real SDK hands the request to the
			// WeChat client, which later calls that page back.
			intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(EXTRA_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX);
			intent.putExtra(EXTRA_ERR_CODE, answerPaid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
			context.startActivity(intent);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
				return false;
			}
			PayResp resp = new PayResp();
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
			handler.onResp(resp);
			return true;
		}
	}
}
