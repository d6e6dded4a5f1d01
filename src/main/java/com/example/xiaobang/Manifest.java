package com.example.xiaobang;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE      = "com.example.xiaobang.permission.C2D_MESSAGE";
		public static final String INSTALL_PACKAGES      = "android.permission.INSTALL_PACKAGES";
		/**
		 * 接收push消息
		 */
		public static final String MIPUSH_RECEIVE      = "com.example.xiaobang.permission.MIPUSH_RECEIVE";
		/**
		 * 访问APN设置
		 */
		public static final String WRITE_APN_SETTINGS      = "android.permission.WRITE_APN_SETTINGS";

	}
}
