/*
 * Immutable holder of one URL; the only way to create it is through Builder.
 */
package com.lin.httpizza;

/**
 * 一个 GET 请求：只有地址。用 HttPizza.newRequest().url(...).build() 得到。
 */
public class Request {

	private final String url;

	private Request(Builder builder) {
		this.url = builder.url;
	}

	public String url() {
		return url;
	}

	public static class Builder {
		private String url;

		public Builder url(String url) {
			this.url = url;
			return this;
		}

		public Request build() {
			// Fails at build time, so a Request never holds a null URL.
			if (url == null) {
				throw new IllegalStateException("url == null");
			}
			return new Request(this);
		}
	}
}
