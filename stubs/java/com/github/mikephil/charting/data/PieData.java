// Replacement for MPAndroidChart's PieData (not served by any registry): the x labels, the data set and how PieChart writes the values.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.List;

public class PieData {

	private final List<String> xVals;
	private final PieDataSet dataSet;
	private PercentFormatter valueFormatter;
	private int valueTextColor = 0xFF000000;
	private float valueTextSize = 13f;

	public PieData(List<String> xVals, PieDataSet dataSet) {
		this.xVals = xVals;
		this.dataSet = dataSet;
	}

	public void setValueFormatter(PercentFormatter valueFormatter) {
		this.valueFormatter = valueFormatter;
	}

	public void setValueTextColor(int color) {
		valueTextColor = color;
	}

	/** In dp. */
	public void setValueTextSize(float size) {
		valueTextSize = size;
	}

	/** For PieChart. */
	public List<String> getXVals() {
		return xVals;
	}

	/** For PieChart. */
	public PieDataSet getDataSet() {
		return dataSet;
	}

	/** For PieChart: null when none was set. */
	public PercentFormatter getValueFormatter() {
		return valueFormatter;
	}

	/** For PieChart. */
	public int getValueTextColor() {
		return valueTextColor;
	}

	/** For PieChart. */
	public float getValueTextSize() {
		return valueTextSize;
	}
}
