/*
 * Hands an int login code type to the implementer after a successful login.
 */
package com.example.interfaces;

public interface MyLoginCallBack {
		public void loginSuccessCallBack(int loginCodeType);
}
