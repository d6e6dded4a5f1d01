// Stand-in for the WeChat SDK (a sign-in and payment service, not rebuilt; billing stand-in that never answers "paid"): makes an IWXAPI that keeps the registered app id.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new Api(appId);
	}

	private static class Api implements IWXAPI {
		private String appId;

		Api(String appId) {
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			return true;
		}

		/** 这里没有微信可以付款：请求交不出去，什么也没付 */
		@Override
		public boolean sendReq(PayReq req) {
			return false;
		}
	}
}
