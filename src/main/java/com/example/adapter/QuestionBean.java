/*
 * Parsed question list; each Date entry holds id, answer count, content.
 */
package com.example.adapter;

import java.util.List;

public class QuestionBean {
	public List<Date> date;

	public class Date {
		public String id;
		public String anum;//答案个数
		public String content;//问题内容
	}

}
