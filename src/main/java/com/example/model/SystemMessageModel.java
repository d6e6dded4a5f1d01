/*
 * Wraps a list of message entries, each of which is a static nested class holding four String
 * fields. The wrapper only stores and returns the list reference.
 */
package com.example.model;

import java.util.ArrayList;

//系统信息
public class SystemMessageModel {

	/**
	 * Null until setDate is called. The setter keeps the caller's list itself, not a copy, so
	 * changes made through either reference show up in both.
	 */
	private ArrayList<Date> date;

	public ArrayList<Date> getDate() {
		return date;
	}

	public void setDate(ArrayList<Date> date) {
		this.date = date;
	}

	/**
	 * Inside this file this name hides java.util.Date. Because a constructor is declared, there is
	 * no no-arg constructor, so an entry is built only by passing all four values.
	 */
	public static class Date {
		private String addtime, msg_desc, msg_logo, msg_name;

		public String getMsg_name() {
			return msg_name;
		}

		public void setMsg_name(String msg_name) {
			this.msg_name = msg_name;
		}

		public String getAddtime() {
			return addtime;
		}

		public void setAddtime(String addtime) {
			this.addtime = addtime;
		}

		public String getMsg_logo() {
			return msg_logo;
		}

		public void setMsg_logo(String msg_logo) {
			this.msg_logo = msg_logo;
		}

		public String getMsg_desc() {
			return msg_desc;
		}

		public void setMsg_desc(String msg_desc) {
			this.msg_desc = msg_desc;
		}

		/**
		 * Takes its arguments in the order addtime, msg_desc, msg_logo, msg_name. They are all
		 * Strings, so a swapped pair still compiles.
		 */
		public Date(String addtime, String msg_desc, String msg_logo,
				String msg_name) {
			super();
			this.addtime = addtime;
			this.msg_desc = msg_desc;
			this.msg_logo = msg_logo;
			this.msg_name = msg_name;
		}
	}

}
