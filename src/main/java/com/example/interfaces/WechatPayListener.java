/*
 * Delivers a WechatPayResult on success, or an error message on failure.
 */
package com.example.interfaces;

import com.example.model.WechatPayResult;

public interface WechatPayListener {
	public void wechatPaySuccful(WechatPayResult wxPay);
	public void wechatPayError(String msg);
}
