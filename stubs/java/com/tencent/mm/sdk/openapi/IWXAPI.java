// Stand-in for the WeChat SDK (a sign-in and payment service, not rebuilt; billing stand-in that never answers "paid"): the app's handle on WeChat.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	/** 把支付请求交给微信；交不出去时返回 false */
	boolean sendReq(PayReq req);
}
