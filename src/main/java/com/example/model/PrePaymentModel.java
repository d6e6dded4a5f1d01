/*
 * Serves only as a holder for the static nested Will_wealth, an entry fixed at construction with
 * date, name, money and time strings.
 */
package com.example.model;

public class PrePaymentModel {
	public static class Will_wealth {
		private String date;
		private String name;
		private String money;
		private String time;

		public Will_wealth(String date, String name, String money, String time) {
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
