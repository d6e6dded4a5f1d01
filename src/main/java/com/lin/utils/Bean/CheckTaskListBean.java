/*
 * One entry of a task check list. Unlike the other beans it has setters, so it can be filled in
 * code.
 */
package com.lin.utils.Bean;

public class CheckTaskListBean {
	/**
	 * Every field is a string, id and addtime included, so comparing them is textual.
	 */
	private String id;
	private String addtime;
	private String pic;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
