/*
 * Sends a WeChat payment request built from the order fields in a WXRechargeModel. The first
 * getInstance call creates the shared static api and req, so it must come before pay. pay checks
 * the client's supported API level, then genPayReq fills req and sendPayReq sends it; otherwise a
 * toast is shown.
 */
package net.sourceforge.gallarel;

import android.content.Context;

import com.albetia.drivelearn.R;
import com.albetia.drivelearn.model.WXRechargeModel;
import com.albetia.hhbaseutils.HHTipUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 *  微信支付工具类
 *
 */
public class WXPayTools {
	/**
	 * 要传递的参数
	 * appid  partnerid prepayid packagestring noncestr timestamp sign
	 */

	private static WXPayTools tools;
	private static IWXAPI api;
	static PayReq req;

	private WXPayTools() {

	}

	/**
	 * Only the first call's context is used; later calls return the same instance and leave api
	 * untouched.
	 */
	public static WXPayTools getInstance(Context context) {

		if (tools == null) {
			tools = new WXPayTools();
			api = WXAPIFactory.createWXAPI(context, null);
			//微信支付的appid
			api.registerApp("YOUR_WECHAT_APP_ID");
			req = new PayReq();
		}
		return tools;
	}

	/**
	 * 微信支付
	 *
	 * @param entry 支付参数
	 */
	public void pay(Context context, WXRechargeModel entry) {
		// 微信客户端支持支付的最低 API 版本
		boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
		if (isPaySupported) {
			genPayReq(entry);
		} else {
			HHTipUtils.getInstance().showToast(context, R.string.wx_pay_not_support);
		}
	}

	/**
	 * Overwrites every field of the single shared req, so each payment reuses one object.
	 */
	private void genPayReq(WXRechargeModel entry) {
		req.appId = entry.getAppid();
		req.partnerId = entry.getPartnerid();
		req.prepayId = entry.getPrepayid();
		req.packageValue = entry.getPackageValue();
		req.nonceStr = entry.getNoncestr();
		req.timeStamp = entry.getTimestamp();
		req.sign = entry.getSign();
		sendPayReq();
	}

	private void sendPayReq() {
		api.registerApp("YOUR_WECHAT_APP_ID");
		api.sendReq(req);
	}
}
