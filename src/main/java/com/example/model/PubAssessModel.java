/*
 * Holds one assessment: user_id, descs text, addtime, score, isname, name and pic. Each field is a
 * string stored as given.
 */
package com.example.model;

public class PubAssessModel {
	private String user_id;
	private String descs;
	private String addtime;
	/**
	 * Score is text, so comparing scores needs parsing; compared as strings, "10" sorts before
	 * "9".
	 */
	private String score;
	private String isname;
	private String name;
	private String pic;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getDescs() {
		return descs;
	}

	public void setDescs(String descs) {
		this.descs = descs;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setIsname(String isname) {
		this.isname = isname;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
