/*
 * Holds one money entry as four strings fixed in the constructor and read through getters; nothing
 * here parses or checks them.
 */
package com.example.model;

public class AccountModel {
	public static class Wealth {
		private String date;
		private String name;
		private String money;
		private String time;

		public Wealth(String date, String name, String money, String time) {
			this.date = date;
			this.name = name;
			this.money = money;
			this.time = time;
		}

		public String getDate() {
			return date;
		}

		public String getName() {
			return name;
		}

		public String getMoney() {
			return money;
		}

		public String getTime() {
			return time;
		}
	}
}
