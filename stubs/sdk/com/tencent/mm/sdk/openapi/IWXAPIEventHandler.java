// Stand-in for the old WeChat SDK's IWXAPIEventHandler: receives the responses that IWXAPI.handleIntent reads from an intent.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
	/**
	 * No onReq here; the real handler also receives requests.
	 */
	void onResp(BaseResp resp);
}
