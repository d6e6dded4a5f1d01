// Replacement for MPAndroidChart's PieDataSet (not served by any registry): the slice values and their colours, drawn by PieChart.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {

	private final List<Entry> entries;
	private List<Integer> colors = new ArrayList<Integer>();

	public PieDataSet(List<Entry> entries, String label) {
		this.entries = entries;
		colors.add(0xFF8CEAFF);
	}

	/** Slice i takes colour i, repeating when there are fewer colours than slices. */
	public void setColors(List<Integer> colors) {
		this.colors = colors;
	}

	/** Accepted: slices are drawn without gaps. */
	public void setSliceSpace(float space) {
	}

	/** Accepted: slices are not selectable. */
	public void setSelectionShift(float shift) {
	}

	/** For PieChart. */
	public List<Entry> getEntries() {
		return entries;
	}

	/** For PieChart. */
	public List<Integer> getColors() {
		return colors;
	}
}
