// Stand-in for the old WeChat SDK's IWXAPIEventHandler: receives the requests and responses that IWXAPI.handleIntent reads from an intent.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
