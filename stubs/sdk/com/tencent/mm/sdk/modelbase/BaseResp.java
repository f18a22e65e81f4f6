// Stand-in for the old WeChat SDK's BaseResp: a response (errCode, command type) that IWXAPI.handleIntent hands to an IWXAPIEventHandler.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_COMM = -1;
		int ERR_USER_CANCEL = -2;
	}

	public int errCode;

	/** 响应的命令类型，见 ConstantsAPI */
	public abstract int getType();
}
