/*
 * Reports an upload outcome with an int code type and a code string, or an error message.
 */
package com.example.interfaces;

public interface MyFragmentListener {
		public void uploadOk(int codeType,String code);
		
		public void uploadError(String msg);
}
