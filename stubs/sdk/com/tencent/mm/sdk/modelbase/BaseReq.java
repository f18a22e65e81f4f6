// Stand-in for the old WeChat SDK's BaseReq: a request sent to the WeChat client through IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
