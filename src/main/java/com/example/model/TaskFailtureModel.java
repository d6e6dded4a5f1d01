/*
 * Holds the data shown for a failed task as ten String fields. Each field has a plain getter and
 * setter with no checks, and toString gives a one-line dump.
 */
package com.example.model;

//工作失败原因数据模型
public class TaskFailtureModel {
	// 错误代码，展示
	private String bans,code,pic,phone,vade_desc,time,pic_1,pic_3,pic_2,reason;

	public String getBans() {
		return bans;
	}

	public void setBans(String bans) {
		this.bans = bans;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getVade_desc() {
		return vade_desc;
	}

	public void setVade_desc(String vade_desc) {
		this.vade_desc = vade_desc;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPic_1() {
		return pic_1;
	}

	public void setPic_1(String pic_1) {
		this.pic_1 = pic_1;
	}

	public String getPic_3() {
		return pic_3;
	}

	public void setPic_3(String pic_3) {
		this.pic_3 = pic_3;
	}

	public String getPic_2() {
		return pic_2;
	}

	public void setPic_2(String pic_2) {
		this.pic_2 = pic_2;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	/**
	 * Leaves bans out of its output, and prints pic_3 before pic_2, following declaration order
	 * rather than numeric order.
	 */
	@Override
	public String toString() {
		return "TaskFailtureModel [code=" + code + ", pic=" + pic + ", phone="
				+ phone + ", vade_desc=" + vade_desc + ", time=" + time
				+ ", pic_1=" + pic_1 + ", pic_3=" + pic_3 + ", pic_2=" + pic_2
				+ ", reason=" + reason + "]";
	}
	
	

}
