/*
 * Resume answer in four parts: past jobs under exp, personal details under date, a score block
 * under data and a time block under time. Each part is a nested class with getters only. Values
 * therefore come from reflective parsing, and unset ones stay null or 0.
 */
package com.lin.utils.Bean;

import java.util.List;

public class ResumeBean {
	/**
	 * One ExpBean per past job.
	 */
	private List<ExpBean> exp;
	private DateBean date;
	private DataBean data;
	private TimeBean time;

	public List<ExpBean> getExp() {
		return exp;
	}

	public DateBean getDate() {
		return date;
	}

	public DataBean getData() {
		return data;
	}

	public TimeBean getTime() {
		return time;
	}

	public static class DateBean {
		private String user_id;
		private String name;
		private String phone;
		private String label1;
		private String label2;
		/**
		 * A list of id and name pairs, kept beside the plain strings label1 and label2.
		 */
		private List<Label1NameBean> label1_name;
		private String pic;
		/**
		 * The only int in this block, so a missing sex reads 0; age and year are strings.
		 */
		private int sex;
		private String age;
		private String type;
		private String colname;
		private String major;
		private String education;
		private String year;

		public String getUser_id() {
			return user_id;
		}

		public String getName() {
			return name;
		}

		public String getPhone() {
			return phone;
		}

		public String getLabel1() {
			return label1;
		}

		public String getLabel2() {
			return label2;
		}

		public List<Label1NameBean> getLabel1_name() {
			return label1_name;
		}

		public String getPic() {
			return pic;
		}

		public int getSex() {
			return sex;
		}

		public String getAge() {
			return age;
		}

		public String getType() {
			return type;
		}

		public String getColname() {
			return colname;
		}

		public String getMajor() {
			return major;
		}

		public String getEducation() {
			return education;
		}

		public String getYear() {
			return year;
		}

		public static class Label1NameBean {
			private String id;
			private String name;

			public String getId() {
				return id;
			}

			public String getName() {
				return name;
			}
		}
	}

	/**
	 * A score string, a list of grade strings and a list of named counts.
	 */
	public static class DataBean {
		private String score;
		private List<String> grade;
		private List<Content> content;

		public String getScore() {
			return score;
		}

		public List<String> getGrade() {
			return grade;
		}

		public List<Content> getContent() {
			return content;
		}

		/**
		 * A name with its num, both strings.
		 */
		public static class Content {
			private String name;
			private String num;

			public String getName() {
				return name;
			}

			public String getNum() {
				return num;
			}
		}
	}

	public static class ExpBean {
		private String job_name;
		/**
		 * Times stay strings as received; nothing here parses them.
		 */
		private String start_time;
		private String end_time;
		private String job_desc;

		public String getJob_name() {
			return job_name;
		}

		public String getStart_time() {
			return start_time;
		}

		public String getEnd_time() {
			return end_time;
		}

		public String getJob_desc() {
			return job_desc;
		}
	}

	public static class TimeBean {
		/**
		 * type and work_time are public with no getters, while time has one.
		 */
		public int type;
		private String time;
		public String work_time;

		public String getTime() {
			return time;
		}
	}
}
