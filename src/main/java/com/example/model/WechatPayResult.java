/*
 * Holds the fields of one payment order as strings: setters fill them, and the getters below hand
 * back the same values without change; each is null until set.
 */
package com.example.model;

public class WechatPayResult {
	private String appid;
	private String noncestr;
	private String packages;
	private String partnerid;
	private String prepayid;
	private String sign;
	private String timestamp;
	/**
	 * money has a setter but no getter, so it is not among the values the getters below give out.
	 */
	private String money;

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}

	public void setPackages(String packages) {
		this.packages = packages;
	}

	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}

	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	// RechargeActivity 读这些值，填进交给微信的支付请求
	public String getAppid() {
		return appid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getPackages() {
		return packages;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public String getSign() {
		return sign;
	}

	public String getTimestamp() {
		return timestamp;
	}
}
