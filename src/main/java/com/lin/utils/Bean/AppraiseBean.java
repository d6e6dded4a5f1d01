/*
 * Appraisal data from a server answer: a type flag, a summary object under date and a list of
 * entries under data. Nothing in these classes writes the private fields, so they keep null or 0
 * unless set reflectively.
 */
package com.lin.utils.Bean;

import java.util.ArrayList;
import java.util.List;

public class AppraiseBean {
	private int type;
	private DateBean date;
	private ArrayList<DataBean> data;

	public int getType() {
		return type;
	}

	public DateBean getDate() {
		return date;
	}

	public ArrayList<DataBean> getData() {
		return data;
	}

	public static class DateBean {
		private String score;
		private List<String> grade;
		private String mnum;
		private String bnum;

		public String getScore() {
			return score;
		}

		public List<String> getGrade() {
			return grade;
		}

		public String getMnum() {
			return mnum;
		}

		public String getBnum() {
			return bnum;
		}
	}

	public static class DataBean {
		/**
		 * public with no getter, unlike every other field here.
		 */
		public String id;
		/**
		 * An int, so it reads 0 when absent.
		 */
		private int isname;
		private String logo;
		private String name;
		private String descs;
		private String addtime;
		private String score;

		public int getIsname() {
			return isname;
		}

		public String getLogo() {
			return logo;
		}

		public String getName() {
			return name;
		}

		public String getDescs() {
			return descs;
		}

		public String getAddtime() {
			return addtime;
		}

		public String getScore() {
			return score;
		}
	}
}
