// Stand-in for the WeChat SDK (a sign-in and payment service, not rebuilt; billing stand-in that never answers "paid"): a pay request for an order that the app's server made.
package com.tencent.mm.sdk.modelpay;

public class PayReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
}
