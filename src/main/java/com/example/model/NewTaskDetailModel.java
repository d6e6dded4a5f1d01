/*
 * Holds one step of a task's detail, namely step text, a picture reference and tig, each a string
 * stored as given.
 */
package com.example.model;

public class NewTaskDetailModel {
	private String step;
	private String pic;
	private String tig;

	public String getStep() {
		return step;
	}

	public void setStep(String step) {
		this.step = step;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setTig(String tig) {
		this.tig = tig;
	}
}
