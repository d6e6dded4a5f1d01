// Replacement for MPAndroidChart's Legend (not served by any registry): PieChart draws the legend (a colour square and the x label per slice) to the right of the pie, with this form size and spacing.
package com.github.mikephil.charting.components;

public class Legend {

	public enum LegendPosition {
		RIGHT_OF_CHART
	}

	public enum LegendDirection {
		RIGHT_TO_LEFT
	}

	private float formSize = 8f;
	private float xEntrySpace = 6f;
	private float yEntrySpace = 0f;

	/** Accepted: the legend always stands right of the pie. */
	public void setPosition(LegendPosition position) {
	}

	/** Accepted: each label is drawn after its square. */
	public void setDirection(LegendDirection direction) {
	}

	/** Accepted: labels are not wrapped. */
	public void setWordWrapEnabled(boolean enabled) {
	}

	/** Side of the colour square, in dp. */
	public void setFormSize(float size) {
		formSize = size;
	}

	/** Gap between the square and its label, in dp. */
	public void setXEntrySpace(float space) {
		xEntrySpace = space;
	}

	/** Gap between two entries, in dp. */
	public void setYEntrySpace(float space) {
		yEntrySpace = space;
	}

	/** For PieChart. */
	public float getFormSize() {
		return formSize;
	}

	/** For PieChart. */
	public float getXEntrySpace() {
		return xEntrySpace;
	}

	/** For PieChart. */
	public float getYEntrySpace() {
		return yEntrySpace;
	}
}
