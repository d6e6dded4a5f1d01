// Replacement for MPAndroidChart's Entry (not served by any registry): one value and the index of its x label.
package com.github.mikephil.charting.data;

public class Entry {

	private final float val;
	private final int xIndex;

	public Entry(float val, int xIndex) {
		this.val = val;
		this.xIndex = xIndex;
	}

	/** For PieChart. */
	public float getVal() {
		return val;
	}

	/** For PieChart. */
	public int getXIndex() {
		return xIndex;
	}
}
